/*
 * Returns Build.USER, a value fixed in the system image and the same for every app and every call;
 * the lazy holder shares one instance.
 */
package net.quaravo.vpn.envutil;

import android.os.Build;

public class GetUserNameUtil {
    public static GetUserNameUtil getInstance() {
        return GetUserNameUtil.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static GetUserNameUtil instance = new GetUserNameUtil();
    }

    public String getUsername() {
        // Build.USER names the user that built the system image, as Build.HOST names its host.
        return Build.USER;
    }
}
