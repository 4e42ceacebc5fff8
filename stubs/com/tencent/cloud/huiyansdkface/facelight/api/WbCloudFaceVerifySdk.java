// Stand-in for the Tencent Huiyan face SDK (com.tencent.cloud.huiyansdkface), which is not served: no
// camera, no vendor liveness and no licence check here, so login always fails as the SDK does when the
// licence can't be verified; verification without a login fails too.
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk instance = new WbCloudFaceVerifySdk();

    public static WbCloudFaceVerifySdk getInstance() {
        return instance;
    }

    /**
     * 刷脸入参
     */
    public static class InputData implements Serializable {
        public final String faceId, orderNo, appId, version, nonce, userId, sign, licence;
        public final FaceVerifyStatus.Mode mode;

        public InputData(String faceId, String orderNo, String appId, String version, String nonce, String userId,
                         String sign, FaceVerifyStatus.Mode mode, String licence) {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.mode = mode;
            this.licence = licence;
        }
    }

    public void initAdvSdk(Context context, Bundle data, WbCloudFaceVerifyLoginListener listener) {
        listener.onLoginFailed(new WbFaceError("licence校验失败"));
    }

    public void startWbFaceVerifySdk(Context context, WbCloudFaceVerifyResultListener listener) {
        listener.onFinish(new WbFaceVerifyResult(false, new WbFaceError("刷脸组件未登录")));
    }

    public void release() {
    }
}
