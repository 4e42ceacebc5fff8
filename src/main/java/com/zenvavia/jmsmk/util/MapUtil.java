/*
 * Builds one navigation URI for each installed map app that can reach a destination, then offers
 * the apps in a dialog on the main thread. names and uris are filled side by side, so the index
 * the user picks selects the matching URI. isInstalled checks each app by looking up its package.
 * Both lists are complete before the UI runnable reads them.
 */
package com.zenvavia.jmsmk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 调起地图App导航（坐标为国测局 GCJ-02）
 */
public class MapUtil {

    private static final String PKG_GAODE = "com.autonavi.minimap";
    private static final String PKG_BAIDU = "com.baidu.BaiduMap";
    private static final String PKG_TENCENT = "com.tencent.map";

    /**
     * 列出已安装的地图App供选择，选中后导航到终点；一个都没装则提示
     */
    public static void showMapNavChoose(final Activity activity, double lat, double lng, String name) {
        // The destination name is percent-encoded once and shared. A null name becomes an empty
        // string, so no app shows "null".
        String dest = Uri.encode(name == null ? "" : name);
        final List<String> names = new ArrayList<>();
        final List<String> uris = new ArrayList<>();
        if (isInstalled(activity, PKG_GAODE)) {
            names.add("高德地图");
            uris.add("amapuri://route/plan/?dlat=" + lat + "&dlon=" + lng + "&dname=" + dest + "&dev=0&t=0");
        }
        if (isInstalled(activity, PKG_BAIDU)) {
            names.add("百度地图");
            // This scheme needs coord_type so the coordinates are read as GCJ-02. src carries the
            // calling app's package name.
            uris.add("baidumap://map/direction?destination=latlng:" + lat + "," + lng + "|name:" + dest
                    + "&coord_type=gcj02&mode=driving&src=" + activity.getPackageName());
        }
        if (isInstalled(activity, PKG_TENCENT)) {
            names.add("腾讯地图");
            // Here the name and the coordinates are separate parameters, and tocoord is lat,lng in
            // that order.
            uris.add("qqmap://map/routeplan?type=drive&to=" + dest + "&tocoord=" + lat + "," + lng);
        }
        // JsBridge 在 JavaBridge 线程调用，提示和对话框须在主线程
        activity.runOnUiThread(() -> {
            if (names.isEmpty()) {
                Toast.makeText(activity, "手机未安装地图应用", Toast.LENGTH_SHORT).show();
                return;
            }
            // which is the index of the clicked row. It is valid for uris because both lists were
            // appended together.
            new AlertDialog.Builder(activity)
                    .setTitle("选择地图")
                    .setItems(names.toArray(new String[0]), (dialog, which) ->
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uris.get(which)))))
                    .show();
        });
    }

    private static boolean isInstalled(Activity activity, String packageName) {
        try {
            // On Android 11 and later this lookup sees only packages the app is allowed to query.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
