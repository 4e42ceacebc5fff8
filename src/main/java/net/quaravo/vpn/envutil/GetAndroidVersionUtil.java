/*
 * Reports the OS version as "Android" followed directly by Build.VERSION.RELEASE, with no space
 * between them; release "13" gives "Android13". A holder class creates the single instance the
 * first time it is used.
 */
package net.quaravo.vpn.envutil;

import android.os.Build;

public class GetAndroidVersionUtil {
    public static GetAndroidVersionUtil getInstance(){
        return GetAndroidVersionUtil.SingletonHolder.instance;
    }
    private static class SingletonHolder {
        private static GetAndroidVersionUtil instance=new GetAndroidVersionUtil();

    }
    public String getAndroidVersion(){
        return "Android"+Build.VERSION.RELEASE;
    }

}
