/*
 * Stand-in for Aliyun one-key login (com.mobile.auth.gatewayauth.PhoneNumberAuthHelper), a carrier
 * sign-in service through a vendor SDK the registry doesn't serve. The carrier's gateway is reached
 * only over the SIM's cellular data, which this host doesn't have: every token request fails
 * (asynchronously, on the main thread) with "no SIM card" when the SIM isn't ready, else with
 * "cellular data unavailable". No auth page is ever opened.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.mobile.auth.gatewayauth.model.TokenRet;

public class PhoneNumberAuthHelper {

    static final String CODE_NO_SIM = "600007";
    static final String CODE_NO_CELLULAR = "600008";

    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    /** The app's key is checked by the carrier gateway, which is never reached here. */
    public void setAuthSDKInfo(String info) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /**
     * The timeout is ignored here and the failure is posted at once, whereas the SDK bounds its
     * wait for the carrier gateway by timeoutMillis.
     */
    public void getLoginToken(Context context, int timeoutMillis) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        TokenRet ret = telephony.getSimState() != TelephonyManager.SIM_STATE_READY
                ? new TokenRet(CODE_NO_SIM, "未检测到sim卡", null)
                : new TokenRet(CODE_NO_CELLULAR, "蜂窝网络未开启或不稳定", null);
        reporter.log("getLoginToken: " + ret.getCode() + " " + ret.getMsg());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onTokenFailed(ret.toJsonString());
            }
        });
    }

    /** No auth page is open, so there is no loading on it to hide. */
    public void hideLoginLoading() {
    }

    /** No auth page is open, so there is none to leave. */
    public void quitLoginPage() {
    }
}
