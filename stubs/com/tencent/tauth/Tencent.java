/*
 * Stand-in for the QQ SDK's entry (com.tencent.tauth.Tencent), a vendor SDK the registry doesn't
 * serve. Sharing goes through the QQ app, which is not here: like the SDK on a phone without QQ,
 * every share ends in onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    private static final int ERROR_QQ_NOT_INSTALLED = -6;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "未安装手机QQ"));
    }
}
