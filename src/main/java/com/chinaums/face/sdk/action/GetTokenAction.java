/*
 * Pair used by `UmsFaceSdk.getToken`: `appCustomerId` and `action` go to
 * face-recognition/get-token at v2, and `getToken` treats an empty `token` in the reply as
 * failure.
 */
package com.chinaums.face.sdk.action;

import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

/**
 * 获取人脸识别token
 */
public class GetTokenAction {
    public static class Request extends NormalActVerRequest {
        public String appCustomerId;
        public String action;

        @Override
        public String getActionUri() {
            return "face-recognition/get-token";
        }

        @Override
        public String getActionVersion() {
            return "v2";
        }
    }

    public static class Response extends NormalBaseResponse {
        public String token;
        public String validSecond;//token有效时间 秒
    }

}
