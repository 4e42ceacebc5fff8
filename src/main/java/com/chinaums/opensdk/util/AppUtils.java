/*
 * Reads the host app's own version name and display label from the PackageManager, using the given
 * Context's package name.
 */
package com.chinaums.opensdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * 应用版本名，读取失败返回空串
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            UmsLog.e("", e);
            return "";
        }
    }

    /**
     * 应用名称
     */
    public static String getAppName(Context context) {
        // loadLabel falls back to the package name when the application declares no label.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
