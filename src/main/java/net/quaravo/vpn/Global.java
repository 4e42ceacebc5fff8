/*
 * Lazily created singleton holding a helper that drops the last colon-separated part of a host
 * string.
 */
package net.quaravo.vpn;

import android.text.TextUtils;

public class Global {

    private static Global mInstance;

    private Global() {

    }

    public static Global getInstance() {
        if (mInstance == null) {
            synchronized (Global.class) {
                // The second check inside the lock stops two racing threads from creating two
                // instances.
                if (mInstance == null) {
                    mInstance = new Global();
                }
            }
        }
        return mInstance;
    }

    public String getHostOnly(String host) {
        if (TextUtils.isEmpty(host)) {
            return host;
        }
        String[] hosts = host.split(":");
        // split drops trailing empty strings, so "host:" comes back unchanged, and so does a host
        // with no colon. Otherwise "a:b:80" gives "a:b".
        if (hosts.length < 2) {
            return host;
        } else {
            int index = hosts.length - 1;
            final StringBuffer buf = new StringBuffer();
            for (int i = 0; i < index; i++) {
                buf.append(hosts[i]);
                if (i < (index-1)) {
                    buf.append(":");
                }
            }
            return buf.toString();
        }
    }
}
