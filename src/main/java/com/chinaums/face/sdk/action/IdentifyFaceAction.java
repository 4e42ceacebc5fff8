/*
 * Request pair that sends a face picture with `encryptType` and `workKey` to
 * face-recognition/identify at v2; the `Response` carries a single token string.
 */
package com.chinaums.face.sdk.action;

import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

/**
 * 人脸识别
 */
public class IdentifyFaceAction {
    public static class Request extends NormalActVerRequest {
        public String pic;
        public String encryptType;
        public String workKey;
        @Override
        public String getActionUri() {
            return "face-recognition/identify";
        }

        @Override
        public String getActionVersion() {
            return "v2";
        }
    }

    public static class Response extends NormalBaseResponse {
        public String token;//人脸图片token
    }

}
