/*
 * Reports Build.HOST, the host string recorded in the system build, as the host name. A holder
 * class creates the single instance the first time it is used.
 */
package net.quaravo.vpn.envutil;

import android.os.Build;

public class GetHostNameUtil {
    public static GetHostNameUtil getInstance(){
        return GetHostNameUtil.SingletonHolder.instance;
    }
    private static class SingletonHolder {
        private static GetHostNameUtil instance=new GetHostNameUtil();

    }
    public String getHostName(){
        return Build.HOST;
    }
}
