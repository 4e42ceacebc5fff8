/*
 * Forwards to the androidx local broadcast manager, so callers get the library's single
 * per-process instance through this package's name.
 */
package com.zenvavia.jmsmk.net.push;

import android.content.Context;

/**
 * 应用内广播（推送消息转给主页面）：即 androidx 的 LocalBroadcastManager，该类为 final，故由此取其实例
 */
public class LocalBroadcastManager {

    public static androidx.localbroadcastmanager.content.LocalBroadcastManager getInstance(Context context) {
        return androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
    }
}
