/*
 * Stand-in for ChinaUMS unified pay (com.chinaums.pppay.unify.UnifyPayPlugin), a billing SDK the
 * registry doesn't serve. The payment runs in the WeChat or Alipay app the channel names, which is
 * not here: a request is taken and the order stays unpaid (the app registers no result listener,
 * so no answer goes back).
 */
package com.chinaums.pppay.unify;

import android.content.Context;
import android.util.Log;

public class UnifyPayPlugin {

    private static final UnifyPayPlugin INSTANCE = new UnifyPayPlugin();

    public static UnifyPayPlugin getInstance(Context context) {
        return INSTANCE;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        Log.i("UnifyPayPlugin", "pay channel " + request.payChannel + ": no pay app here, order left unpaid");
    }
}
