/*
 * Ends the app's own process when a release build finds itself marked debuggable.
 */
package com.zenvavia.jmsmk.secure;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;

import com.zenvavia.jmsmk.BuildConfig;

/**
 * 防调试检测
 */
public class AntiDebugTool {

    /**
     * 非调试版本被改成可调试时结束进程
     */
    public static void checkDebuggableInNotDebugModel(Context context) {
        // Debug builds are meant to be debuggable, so they skip the check.
        if (BuildConfig.DEBUG) {
            return;
        }
        // The flag comes from the installed package's manifest rather than from BuildConfig, which
        // is why the two can disagree.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Process.killProcess(Process.myPid());
        }
    }
}
