/*
 * Sets the launcher icon badge through two routes in turn: a broadcast that some launchers listen
 * for, then a call into one launcher's content provider. Both routes identify the app by the
 * package and class of its launch activity. A package with no launcher entry gets nothing.
 */
package com.zenvavia.jmsmk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * 桌面图标角标：通用广播（三星、LG、索尼等桌面）及华为/荣耀桌面接口
 */
public class BadgeUtil {

    public static void setBadgeCount(Context context, int count) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null || launchIntent.getComponent() == null) {
            return;
        }
        ComponentName launcher = launchIntent.getComponent();

        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", launcher.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(intent);

        Bundle extra = new Bundle();
        extra.putString("package", launcher.getPackageName());
        extra.putString("class", launcher.getClassName());
        extra.putInt("badgenumber", count);
        // The provider call throws when no provider matches the URI, so it is wrapped. The
        // broadcast above has already been sent either way.
        try {
            context.getContentResolver().call(
                    Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
        } catch (Exception e) {
            // 非华为桌面没有该接口
        }
    }

    public static void resetBadgeCount(Context context) {
        // A count of zero clears the badge on both routes.
        setBadgeCount(context, 0);
    }
}
