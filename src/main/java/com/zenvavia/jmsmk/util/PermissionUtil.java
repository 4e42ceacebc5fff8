/*
 * Defines permission groups, checks them through EasyPermissions and opens the app's notification
 * settings. The storage group depends on the running Android version. From Android 10 it is empty,
 * so hasStoragePermission reports true there because no permission is asked for.
 */
package com.zenvavia.jmsmk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 运行时权限
 */
public class PermissionUtil {

    /**
     * Fine and coarse location are requested together. From Android 12 the user may grant only
     * coarse.
     */
    public static final String[] PERMISSION_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final String[] PERMISSION_CAMERA = {Manifest.permission.CAMERA};

    // 文件只写到应用专属目录，Android 10 起无需存储权限（targetSdk 33 起也无法再获得）
    public static final String[] PERMISSION_STORAGE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            ? new String[0]
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 通知权限是否开启
     */
    public static boolean isNotificationPermissionOpen(Context context) {
        // Reflects only the app-wide switch. From Android 8.0, individual channels can still be
        // turned off.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 打开本应用的通知设置页，返回时回调 onActivityResult(requestCode)
     */
    public static void openNotificationPermissionSetting(Activity activity, int requestCode) {
        Intent intent;
        // From Android 8.0 the system has a page for an app's notifications, opened through the
        // package extra. Earlier versions use the app details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        // Settings pages return no result, so the callback only signals that the user came back.
        // Call isNotificationPermissionOpen again to learn the new state.
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean hasCameraPermission(Context context) {
        return EasyPermissions.hasPermissions(context, PERMISSION_CAMERA);
    }

    public static boolean hasStoragePermission(Context context) {
        return EasyPermissions.hasPermissions(context, PERMISSION_STORAGE);
    }
}
