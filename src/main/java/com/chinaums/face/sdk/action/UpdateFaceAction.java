/*
 * Request pair for replacing a bound face; its fields match `BindFaceAction2` (`appCustomerId`,
 * `pic`, `token`, `encryptType`, `workKey`) but it targets face-recognition/update-face at v2, and
 * `Response` adds nothing.
 */
package com.chinaums.face.sdk.action;

import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

/**
 *
 * 人脸更新
 */
public class UpdateFaceAction {
    public static class Request extends NormalActVerRequest {
        public String appCustomerId;
        public String pic;
        public String token;
        public String encryptType;
        public String workKey;
        @Override
        public String getActionUri() {
            return "face-recognition/update-face";
        }

        @Override
        public String getActionVersion() {
            return "v2";
        }
    }

    public static class Response extends NormalBaseResponse {
    }

}
