/*
 * Like the identify pair, but adds `appCustomerId`, so the picture is matched for one customer at
 * face-recognition/match-identify at v2; the `Response` likewise carries one token.
 */
package com.chinaums.face.sdk.action;

import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

/**
 *
 比对识别人脸
 */
public class IdentifyMatchFaceAction {
    public static class Request extends NormalActVerRequest {
        public String pic;
        public String encryptType;
        public String workKey;
        public String appCustomerId;
        @Override
        public String getActionUri() {
            return "face-recognition/match-identify";
        }

        @Override
        public String getActionVersion() {
            return "v2";
        }
    }

    public static class Response extends NormalBaseResponse {
        public String token;
    }

}
