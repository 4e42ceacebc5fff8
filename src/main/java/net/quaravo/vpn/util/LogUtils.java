/*
 * Forwards error and info messages to Android's logcat under the given tag; the Context argument
 * is passed through the signature but not read.
 */
package net.quaravo.vpn.util;

import android.content.Context;
import android.util.Log;

/**
 * 日志输出到logcat(ArrayExceptionHandler.createLog 把logcat导出到日志文件)
 */
public class LogUtils {

    public static void e(Context context, String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(Context context, String tag, String msg) {
        Log.i(tag, msg);
    }
}
