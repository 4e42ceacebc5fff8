/*
 * Static entry point for the face SDK, keeping shared state in static fields. `init` validates its
 * arguments, copies the settings into `Common` and `UmsFaceHandler`, starts the network layer and
 * reports through the callback it stores. `registerOpenSdk` signs a registration request, shows a
 * loading dialog and sets or clears `UmsFaceHandler.appId` depending on the reply. `getToken` and
 * `bindFace` hand their requests to the `UmsFaceHandler` singleton. `notifyResult` can only report
 * after an `init` call that supplied a callback, and that includes the early failures of
 * `registerOpenSdk`.
 */
package com.chinaums.face.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.chinaums.face.sdk.action.GetTokenAction;
import com.chinaums.face.sdk.action.RegistAction;
import com.chinaums.face.sdk.callback.FaceResultCallback;
import com.chinaums.face.sdk.callback.ResultCallback;
import com.chinaums.face.sdk.config.Common;
import com.chinaums.face.sdk.manager.OpenNetInitializer;
import com.chinaums.face.sdk.model.UmsFaceHandler;
import com.chinaums.face.sdk.util.DialogHelper;
import com.chinaums.face.sdk.util.SignUtil;
import com.chinaums.face.sdk.util.UmsLogger;
import com.chinaums.opensdk.net.Timeout;
import com.chinaums.opensdk.net.UmsConnection;
import com.chinaums.opensdk.net.base.BaseResponse;
import com.chinaums.opensdk.net.base.IRequestCallback;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

public class UmsFaceSdk {
    static final String logTag = UmsFaceSdk.class.getSimpleName();

    public static final String SUCCESS_CODE = "0000";
    public static final String FAIL_CODE = "9999";

    /**
     * Holds at most one dialog at a time: `showLoading` clears the previous one before creating
     * the next.
     */
    private static DialogHelper.LoadingDialog loadingDialog;
    /**
     * Written by `init` through `setCxt` before argument validation, so even an `init` that fails
     * its later checks replaces it.
     */
    private static Context appContext;
    /**
     * Kept from the latest `init` call that passed a non-null callback; a null callback leaves the
     * earlier one in place.
     */
    private static ResultCallback resultCallback;

    /**
     * Dismisses any existing dialog first, so a second call never leaves the first dialog
     * referenced and showing.
     */
    private static void showLoading(Activity activity, String text) {
        dismissLoading();
        loadingDialog = new DialogHelper.LoadingDialog(activity, text,false,1);
        loadingDialog.show();
    }

    /**
     * Results are silently dropped when no `init` call has stored a callback yet.
     */
    private static void notifyResult(String errCode, String errInfo) {
        if (resultCallback != null)resultCallback.onResult(errCode,errInfo);
    }

    private static void dismissLoading() {
        if (loadingDialog != null) {
            try {
                Context cxt = loadingDialog.context;
                // 仅在宿主Activity仍存活且对话框显示时关闭
                if (cxt instanceof Activity) {
                    Activity activity = (Activity) cxt;
                    if (!activity.isFinishing() && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            } catch (Exception e) {
            }
        }
        // The reference is cleared even when the dialog was not dismissed or dismissal threw, so
        // the next `showLoading` always starts fresh.
        loadingDialog = null;
    }

    /**
     * 绑定人脸
     * @param appCustomerId
     * @param token
     * @param pic
     * @param encryptType
     * @param workKey
     * @param faceResultCallback
     */
    public static void bindFace(String appCustomerId, String token,String pic, String encryptType, String workKey, final FaceResultCallback faceResultCallback) {
        // No argument checks happen here; validation and the callback are left entirely to
        // `UmsFaceHandler.bindLF`.
        UmsFaceHandler.getInstance().bindLF(appCustomerId,token,pic,encryptType,workKey,faceResultCallback);

    }

    /**
     * Returns null until `init` (or `setCxt`) has been called with a non-null context.
     */
    public static Context getCxt() {
        return appContext;
    }

    /**
     * 获取人脸识别token
     * @param appId
     * @param resultCallback
     */
    public static void getToken(final Activity activity, String appCustomerId, final String action, String appId, final ResultCallback resultCallback) {
        // Only `appCustomerId` and `action` go into the request; the reply is routed back through
        // the `IRequestCallback` below.
        GetTokenAction.Request req = new GetTokenAction.Request();
        req.appCustomerId = appCustomerId;
        req.action = action;

        UmsFaceHandler.getInstance().doServerRequest(req, GetTokenAction.Response.class,new IRequestCallback(){
            @Override
            public void onSuccess(Context cxt, BaseResponse response) {
                GetTokenAction.Response resp = (GetTokenAction.Response) response;
                String token = resp.token;

                // An empty or null token counts as failure even if the server reported success, so
                // the caller sees `FAIL_CODE` rather than an empty token.
                if (TextUtils.isEmpty(token)) {
                    Toast.makeText(activity,"获取token错误",Toast.LENGTH_SHORT).show();
                    resultCallback.onResult(FAIL_CODE, "获取token错误");
                } else {
                    // On success the token travels in the second (info) argument of `onResult`,
                    // with the server's `errCode` as the code.
                    resultCallback.onResult(resp.errCode, token);
                }

            }

            @Override
            public void onError(Context cxt, String errCode, String errInfo, BaseResponse response) {
                // Every failure path collapses to `FAIL_CODE` and the same message, so the
                // server's own error code and info are not passed on.
                Toast.makeText(activity,"获取token错误",Toast.LENGTH_SHORT).show();
                resultCallback.onResult(FAIL_CODE, "获取token错误");
            }

            @Override
            public void onNetError(Context cxt, String errCode, String errInfo, int responseCode) {
                Toast.makeText(activity,"获取token错误",Toast.LENGTH_SHORT).show();
                resultCallback.onResult(FAIL_CODE, "获取token错误");
            }

            @Override
            public void onTimeout(Context cxt) {
                // Unlike the other branches, this toast uses the callback's context instead of the
                // activity.
                Toast.makeText(cxt,"获取token错误",Toast.LENGTH_SHORT).show();
                resultCallback.onResult(FAIL_CODE, "获取token错误");
            }
        });
    }

    /**
     * 初始化SDK
     * @param context
     * @param environment
     * @param faceLicenseId
     * @param faceLiveRandomCount
     * @param resultCallback
     */
    public static void init(Context context, String appId, String sdkKey, String environment, String faceLicenseId, int faceLiveRandomCount, ResultCallback resultCallback) {
        // Fills in the level from the current `Common.faceLiveLevel`, which then goes through the
        // same validation as an explicit value.
        init(context,appId,sdkKey,environment,faceLicenseId,faceLiveRandomCount,Common.faceLiveLevel,resultCallback);
    }

    /**
     * 初始化SDK
     * @param context
     * @param environment
     * @param faceLicenseId
     * @param faceLiveRandomCount
     * @param faceLiveLevel
     * @param resultCallback
     */
    public static void init(Context context,String appId, String sdkKey, String environment, String faceLicenseId, int faceLiveRandomCount, String faceLiveLevel, ResultCallback resultCallback) {
        if (resultCallback != null) {
            UmsFaceSdk.resultCallback = resultCallback;
        }
        // A null context is reported before anything is stored, so previous settings stay
        // untouched.
        if(context == null) {
            notifyResult(FAIL_CODE, "请传入context");
            return;
        }

        // 设置上下文
        setCxt(context);

        // The context is already stored at this point, so later check failures still change what
        // `getCxt` returns.
        if (TextUtils.isEmpty(appId)) {
            notifyResult(FAIL_CODE, "请传入appId");
            return;
        }

        if (TextUtils.isEmpty(sdkKey)) {
            notifyResult(FAIL_CODE, "请传入sdkKey");
            return;
        }

        if (TextUtils.isEmpty(environment)) {
            notifyResult(FAIL_CODE, "请传入environment");
            return;
        }
        // Only the exact, case-sensitive strings "PROD" and "TEST" pass; for example "prod" is
        // rejected.
        if (!environment.equals("PROD") && !environment.equals("TEST")) {
            notifyResult(FAIL_CODE, "请传入正确的environment");
            return;
        }
        if (TextUtils.isEmpty(faceLicenseId)) {
            notifyResult(FAIL_CODE, "请传入faceLicenseId");
            return;
        }
        // Accepts only 1 or 2; for example 0 or 3 ends `init` with `FAIL_CODE`.
        if (!(faceLiveRandomCount > 0 && faceLiveRandomCount <= 2)) {
            notifyResult(FAIL_CODE, "请传入正确的faceLiveRandomCount 取值范围[1-2]");
            return;
        }
        if (TextUtils.isEmpty(faceLiveLevel)) {
            notifyResult(FAIL_CODE, "请传入faceLiveLevel");
            return;
        }
        // The level must equal one of the three `Common.Level` constants.
        if (!faceLiveLevel.equals(Common.Level.HARD) && !faceLiveLevel.equals(Common.Level.NORMAL) && !faceLiveLevel.equals(Common.Level.LOW)) {
            notifyResult(FAIL_CODE, "请传入正确的faceLiveLevel");
            return;
        }

        UmsLogger.debug(logTag, "init environment: " + environment + "faceLicenseId: " + faceLicenseId + "faceLiveRandomCount:" + faceLiveRandomCount+"faceLiveLevel:"+faceLiveLevel);

        // Shared settings are written only after every check has passed, so a rejected `init`
        // keeps the previous configuration.
        Common.currentEnvironment = environment;
        Common.faceLicenseId = faceLicenseId;
        Common.faceLiveLevel = faceLiveLevel;
        Common.setFaceLiveRandomCount(faceLiveRandomCount);

        // The network layer is initialised before `appId` and `sdkKey` are published, and success
        // is reported last.
        OpenNetInitializer.getInstance().init(context);
        UmsFaceHandler.appId = appId;
        UmsFaceHandler.sdkKey = sdkKey;
        notifyResult(SUCCESS_CODE, "初始化成功");

    }


    /**
     * 设置人脸识别环境
     * @param environment
     * @param faceLicenseId
     */
    public static void init(Context context, String appId, String sdkKey, String environment, String faceLicenseId, ResultCallback resultCallback) {
        // Uses whatever count and level `Common` currently holds; these must still satisfy the
        // range and level checks, or this overload fails too.
        init(context,appId,sdkKey,environment,faceLicenseId,Common.faceLiveRandomCount,Common.faceLiveLevel,resultCallback);

    }

    public static void registerOpenSdk(Context context, final String appId, String secret, final ResultCallback rc) {

        // The nonce is 10 random digits; together with the timestamp it is concatenated after
        // `appId` to form the signed string.
        String nonce = SignUtil.randomDigits(10);
        String timestamp = SignUtil.getTimestamp();

        String sign = "";
        try {
            // HMAC-SHA256 is computed over `appId + timestamp + nonce` with `secret` as the key,
            // and the result is Base64-encoded.
            sign = SignUtil.hmacSha256Base64(appId + timestamp + nonce, secret);
        } catch (Exception e) {
            // Reported through the callback stored by `init`, not through `rc`.
            notifyResult(FAIL_CODE, "生成请求签名异常");
            return;
        }

        // These checks run after signing, so a null context or empty `appId` is caught here; the
        // report again goes to the stored callback, not `rc`.
        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(timestamp) || TextUtils.isEmpty(nonce) || TextUtils.isEmpty(sign)) {
            notifyResult(FAIL_CODE, "生成请求参数异常");
            return;
        }

        // The context must be an `Activity`, because the cast fails for any other `Context`.
        showLoading((Activity) context, "注册中…");

        RegistAction.Request req = new RegistAction.Request();
        req.timestamp = timestamp;
        req.nonce = nonce;
        req.signature = sign;
        // The JSON string is built only for the debug log below; the request object itself is what
        // gets sent.
        String requestJson = req.toJsonString();

        UmsLogger.debug(logTag,"registerOpenSdk appId : " + appId);
        UmsLogger.debug(logTag,"registerOpenSdk requestJson : " + requestJson);

        UmsConnection.doServerRequest(context, appId, req, null, Timeout.NORMAL, RegistAction.Response.class, false, new IRequestCallback() {
            @Override
            public void onSuccess(Context cxt, BaseResponse response) {
                UmsLogger.debug(logTag,"registerOpenSdk onSuccess : " + response._rawJson);
                dismissLoading();
                // A successful reply stores `appId`, and the server's `errCode` and `errInfo` are
                // forwarded unchanged, so the caller must still check the code.
                UmsFaceHandler.appId = appId;

                RegistAction.Response resp = (RegistAction.Response) response;
                rc.onResult(resp.errCode, resp.errInfo);
            }

            @Override
            public void onError(Context cxt, String errCode, String errInfo, BaseResponse response) {
                UmsLogger.debug(logTag,"registerOpenSdk onError : " + response._rawJson);
                dismissLoading();
                // Any failure clears `appId` left by an earlier successful registration.
                UmsFaceHandler.appId = null;

                // A blank code is replaced with `FAIL_CODE`, so `rc` never receives an empty code.
                if (errCode == null || "".equals(errCode.trim())) {
                    errCode = FAIL_CODE;
                }

                rc.onResult(errCode, errInfo);
            }

            @Override
            public void onNetError(Context cxt, String errCode, String errInfo, int responseCode) {
                UmsLogger.debug(logTag,"registerOpenSdk onNetError : " + errInfo);
                dismissLoading();
                UmsFaceHandler.appId = null;

                if (errCode == null || "".equals(errCode.trim())) {
                    errCode = FAIL_CODE;
                }

                if (errInfo == null || "".equals(errInfo.trim())) {
                    // A blank message is replaced with one naming the HTTP status; for example
                    // `responseCode` 502 gives 通讯错误(502).
                    errInfo = "通讯错误(" + responseCode + ")";
                }

                rc.onResult(errCode, errInfo);
            }

            @Override
            public void onTimeout(Context cxt) {
                UmsFaceHandler.appId = null;
                dismissLoading();
                // A timeout reports the fixed code "2000" rather than `FAIL_CODE`, and this branch
                // writes no log.
                rc.onResult("2000", "网络通讯超时");
            }
        });
    }

    /**
     * Stores the given context as-is, with no null check.
     */
    public static void setCxt(Context cxt) {
        appContext = cxt;
    }

    /**
     * 设置活体动作种数
     * @param count
     */
    public static void setFaceLiveActionCount(int count) {
        // This method does no range check of its own, so the 1 to 2 check in `init` does not apply
        // to values set here.
        Common.setFaceLiveRandomCount(count);
        UmsLogger.debug(logTag,"setFaceLiveActionCount: " + count);
    }

    public static void setFaceLiveLevel(String level) {
        // No validation here, unlike `init`'s check against the `Common.Level` constants.
        Common.setFaceLiveLevel(level);
        UmsLogger.debug(logTag,"setFaceLiveLevel: " + level);
    }
    /**
     * 设置日志打印
     * @param isDebugModeForLog
     */
    public static void setLogDebug(boolean isDebugModeForLog) {
        // Forwards the flag to `UmsLogger`; the debug calls above, including the request JSON log,
        // go through it.
        UmsLogger.setDebugMode(isDebugModeForLog);
    }




}
