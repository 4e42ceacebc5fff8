/*
 * Request pair for unbinding a face, sending `appId` and `appUserId` to the garden unbind path;
 * unlike every other action here it reports version v1.
 */
package com.chinaums.face.sdk.action;

import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

/**
 *
 *解绑人脸
 */
public class UnBindAction {
    public static class Request extends NormalActVerRequest {
        public String appId;
        public String appUserId;
        @Override
        public String getActionUri() {
            return "visual-ai/garden/face/unbind";
        }

        @Override
        public String getActionVersion() {
            return "v1";
        }
    }

    public static class Response extends NormalBaseResponse {
    }

}
