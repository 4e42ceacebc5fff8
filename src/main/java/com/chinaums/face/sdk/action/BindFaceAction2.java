/*
 * Second bind-face pair, keyed by `appCustomerId` and a token instead of member and community
 * fields; `Request` targets face-recognition/bind-face at v2, and the empty `Response` relies on
 * `NormalBaseResponse`.
 */
package com.chinaums.face.sdk.action;

import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

/**
 * 绑定人脸
 */
public class BindFaceAction2 {
    public static class Request extends NormalActVerRequest {
        public String appCustomerId;
        public String pic;
        public String token;
        public String encryptType;
        public String workKey;
        @Override
        public String getActionUri() {
            return "face-recognition/bind-face";
        }

        @Override
        public String getActionVersion() {
            return "v2";
        }
    }

    public static class Response extends NormalBaseResponse {
    }

}
