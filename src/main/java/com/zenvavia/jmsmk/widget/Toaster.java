/*
 * Shows a short toast on the application context, so the toast is not tied to an activity's
 * lifetime; a null context or empty text shows nothing.
 */
package com.zenvavia.jmsmk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 短时提示；空文字不提示
 */
public class Toaster {

    public static void show(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        // Resolves the resource and delegates, so an empty string resource is skipped as well.
        show(context, context.getString(resId));
    }
}
