/*
 * Displays a short hint text in the given context.
 */
package com.chinaums.opensdk.net;

import android.content.Context;

/**
 * 提示信息展示
 */
public interface IToast {
    void showHint(Context context, String txt);
}
