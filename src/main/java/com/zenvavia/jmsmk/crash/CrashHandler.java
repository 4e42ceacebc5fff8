/*
 * Installs one shared handler for uncaught exceptions. It logs each exception with the thread's
 * name, then passes it on to whatever default handler was in place before init ran.
 */
package com.zenvavia.jmsmk.crash;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理：记录异常后交给系统原有的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static final CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The identity check keeps a second init from saving this handler as its own predecessor,
        // which would make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), throwable);
        // With no earlier handler the exception is only logged here.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
