/*
 * Groups static helpers for the device id, the soft keyboard, the clipboard and screen size. The
 * device id is the only shared state: it lives in SecureSharedPreferences, and getDeviceId creates
 * it on first use. The keyboard methods need an Activity because they work through its window and
 * focus.
 */
package com.zenvavia.jmsmk.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;

import java.util.UUID;

/**
 * 设备相关：设备标识、软键盘、剪贴板、屏幕尺寸
 */
public class DeviceUtil {
    /**
     * Preference key under which the generated id is kept.
     */
    private static final String KEY_DEVICE_ID = "deviceId";

    /**
     * 设备标识：首次取用时生成一个UUID并加密保存，此后每次返回同一个值（卸载重装后重新生成）
     */
    public static synchronized String getDeviceId() {
        // Because the method is synchronized, the read and the write happen as one step, so two
        // first callers cannot store different ids.
        String deviceId = SecureSharedPreferences.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(deviceId)) {
            // Removing the dashes leaves 32 lowercase hex characters.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            SecureSharedPreferences.putString(KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    /**
     * 弹出软键盘；可在非主线程调用，实际操作放到主线程
     */
    public static void showSoftKeyBoard(Activity activity, View view) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view must hold focus for showSoftInput to open the keyboard for it.
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * 收起软键盘
     */
    public static void hideSoftKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // When nothing has focus, the decor view still supplies the window token that
            // hideSoftInputFromWindow needs.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 复制文本到剪贴板
     */
    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label and is not part of the copied content.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕宽度（dp）
     */
    public static int getScreenWidthDp(Activity activity) {
        // Read from the current configuration, so the value follows rotation.
        return activity.getResources().getConfiguration().screenWidthDp;
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, and
     * adding 0.5 gives 28.
     */
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
