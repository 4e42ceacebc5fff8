/*
 * Sends face-related requests to the open platform through one shared instance. Each public method
 * fills an action request, and doServerRequest passes it to OpenSdkUtil together with the static
 * appId and UmsFaceSdk's context. ErrorMapping reduces the four IRequestCallback outcomes to a
 * single (code, info, response) call. FaceCallback then gives the caller a value only when the
 * code is 0000, while faceRec reads score, threshold and queryId from whatever response arrived.
 * appId is read on every call, so requests made before it is assigned carry null.
 */
package com.chinaums.face.sdk.model;

import android.content.Context;

import com.chinaums.face.sdk.UmsFaceSdk;
import com.chinaums.face.sdk.action.BindFaceAction2;
import com.chinaums.face.sdk.action.FaceRecAction;
import com.chinaums.face.sdk.action.IdentifyFaceAction;
import com.chinaums.face.sdk.action.IdentifyMatchFaceAction;
import com.chinaums.face.sdk.action.QueryAction;
import com.chinaums.face.sdk.action.UpdateFaceAction;
import com.chinaums.face.sdk.action.ValidateAction;
import com.chinaums.face.sdk.callback.FaceRecResultCallback;
import com.chinaums.face.sdk.callback.FaceResultCallback;
import com.chinaums.face.sdk.manager.OpenSdkUtil;
import com.chinaums.opensdk.net.base.BaseResponse;
import com.chinaums.opensdk.net.base.IRequestCallback;
import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

/**
 * 人脸服务请求：以 UmsFaceSdk 初始化的 appId 发往开放平台，结果转成人脸回调
 */
public class UmsFaceHandler {

    /**
     * Static and read on every request, so assigning it changes all later calls.
     */
    public static String appId;
    public static String sdkKey;

    private static UmsFaceHandler instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized UmsFaceHandler getInstance() {
        if (instance == null) {
            instance = new UmsFaceHandler();
        }
        return instance;
    }

    public void doServerRequest(NormalActVerRequest request, Class<? extends BaseResponse> responseClass, IRequestCallback callback) {
        OpenSdkUtil.getInstance().doRequest(UmsFaceSdk.getCxt(), appId, request, responseClass, callback);
    }

    /**
     * 校验姓名与身份证号
     */
    public void validateAction(ValidateAction.Request request, IRequestCallback callback) {
        // Takes a raw IRequestCallback, so unlike bind or identify the caller handles all four
        // outcomes itself.
        doServerRequest(request, ValidateAction.Response.class, callback);
    }

    /**
     * 查询校验结果
     */
    public void queryStatus(QueryAction.Request request, IRequestCallback callback) {
        doServerRequest(request, QueryAction.Response.class, callback);
    }

    /**
     * 绑定人脸（token 由 UmsFaceSdk.getToken 获取）
     */
    public void bindLF(String appCustomerId, String token, String pic, String encryptType, String workKey, FaceResultCallback callback) {
        BindFaceAction2.Request request = new BindFaceAction2.Request();
        request.appCustomerId = appCustomerId;
        request.token = token;
        request.pic = pic;
        request.encryptType = encryptType;
        request.workKey = workKey;
        doServerRequest(request, BindFaceAction2.Response.class, new FaceCallback(callback));
    }

    public void bind(String userId, String token, String pic, FaceResultCallback callback) {
        // Plain binding sends an empty encryption type and work key, just as updateFace, identify
        // and match do.
        bindLF(userId, token, pic, "", "", callback);
    }

    /**
     * 更新已绑定的人脸
     */
    public void updateFace(String userId, String token, String pic, FaceResultCallback callback) {
        UpdateFaceAction.Request request = new UpdateFaceAction.Request();
        request.appCustomerId = userId;
        request.token = token;
        request.pic = pic;
        request.encryptType = "";
        request.workKey = "";
        doServerRequest(request, UpdateFaceAction.Response.class, new FaceCallback(callback));
    }

    /**
     * 人脸识别，结果为人脸图片token
     */
    public void identify(String pic, FaceResultCallback callback) {
        IdentifyFaceAction.Request request = new IdentifyFaceAction.Request();
        request.pic = pic;
        request.encryptType = "";
        request.workKey = "";
        // Overrides result so that a 0000 reply passes the response token to the caller; any other
        // code passes null.
        doServerRequest(request, IdentifyFaceAction.Response.class, new FaceCallback(callback) {
            @Override
            String result(BaseResponse response) {
                return ((IdentifyFaceAction.Response) response).token;
            }
        });
    }

    /**
     * 与 userId 已绑定的人脸比对
     */
    public void match(String userId, String pic, FaceResultCallback callback) {
        IdentifyMatchFaceAction.Request request = new IdentifyMatchFaceAction.Request();
        request.appCustomerId = userId;
        request.pic = pic;
        request.encryptType = "";
        request.workKey = "";
        doServerRequest(request, IdentifyMatchFaceAction.Response.class, new FaceCallback(callback) {
            @Override
            String result(BaseResponse response) {
                return ((IdentifyMatchFaceAction.Response) response).token;
            }
        });
    }

    /**
     * 人脸图片与姓名、身份证号比对，回调 (应答码, 描述, 相似度, 阈值, queryId)
     */
    public void faceRec(String realName, String idCardNo, String requestId, String imageBase64, final FaceRecResultCallback callback) {
        FaceRecAction.Request request = new FaceRecAction.Request();
        request.pic = imageBase64;
        request.name = realName;
        request.certNo = idCardNo;
        request.queryId = requestId;
        request.encryptType = "";
        request.workKey = "";
        // Only this request also copies appId into its JSON body.
        request.appId = appId;
        // Uses ErrorMapping directly instead of FaceCallback, so the score fields are forwarded
        // whatever the code is, as long as a response object exists.
        doServerRequest(request, FaceRecAction.Response.class, new ErrorMapping() {
            @Override
            void onResult(String code, String info, BaseResponse response) {
                FaceRecAction.Response resp = (FaceRecAction.Response) response;
                // The response is null for network errors and timeouts, and then all three extra
                // values are null; after onError the parsed response is still read.
                callback.onFaceRecResult(code, info, resp == null ? null : resp.score,
                        resp == null ? null : resp.threshold, resp == null ? null : resp.queryId);
            }
        });
    }

    /**
     * 把四种请求结果归为 (应答码, 描述, 应答)：HTTP 406 且应答码 1000 记为 406，无应答码记 9999，超时记 2000
     */
    private abstract static class ErrorMapping implements IRequestCallback {
        /**
         * Single sink for every outcome; response is null when no parsed reply exists.
         */
        abstract void onResult(String code, String info, BaseResponse response);

        @Override
        public void onSuccess(Context context, BaseResponse response) {
            // The cast requires the response class to extend NormalBaseResponse; a plain
            // BaseResponse would throw ClassCastException.
            NormalBaseResponse resp = (NormalBaseResponse) response;
            onResult(resp.errCode, resp.errInfo, response);
        }

        @Override
        public void onError(Context context, String errCode, String errInfo, BaseResponse response) {
            onResult(errCode, errInfo, response);
        }

        @Override
        public void onNetError(Context context, String errCode, String errInfo, int httpStatus) {
            // Example: HTTP 406 with code 1000 is reported as 406; HTTP 500 with a blank code
            // becomes 9999, with info 通讯错误(500) if the reply gave none.
            if (httpStatus == 406 && "1000".equals(errCode)) {
                errCode = "406";
            } else if (errCode == null || errCode.trim().isEmpty()) {
                // Only blank codes are replaced, so a non-blank code from a 406 reply other than
                // 1000 passes through unchanged.
                errCode = "9999";
            }
            if (errInfo == null || errInfo.trim().isEmpty()) {
                errInfo = "通讯错误(" + httpStatus + ")";
            }
            // No response object is passed because a network error carries none.
            onResult(errCode, errInfo, null);
        }

        @Override
        public void onTimeout(Context context) {
            // Every timeout maps to the fixed code 2000 and message, whatever the request was.
            onResult("2000", "网络通讯超时", null);
        }
    }

    private static class FaceCallback extends ErrorMapping {
        final FaceResultCallback callback;

        FaceCallback(FaceResultCallback callback) {
            this.callback = callback;
        }

        /**
         * 成功应答中的结果值，绑定/更新没有
         */
        String result(BaseResponse response) {
            // Default for bind and update, which pass null even on success; identify and match
            // override it.
            return null;
        }

        @Override
        void onResult(String code, String info, BaseResponse response) {
            // result is only consulted for code 0000, so overrides may assume a successful
            // response of their own type.
            callback.onFaceResult(code, info, "0000".equals(code) ? result(response) : null);
        }
    }
}
