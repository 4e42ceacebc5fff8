/*
 * Writes error messages with a throwable to logcat under one fixed tag.
 */
package com.chinaums.opensdk.util;

import android.util.Log;

public class UmsLog {
    private static final String TAG = "opennettag";

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }
}
