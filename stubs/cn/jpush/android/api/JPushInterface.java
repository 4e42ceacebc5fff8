/*
 * Stand-in for the JPush SDK (cn.jpush.android.api), a push service that can't be had here: push
 * never starts, and no registration id is handed out, as before a device registers.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
