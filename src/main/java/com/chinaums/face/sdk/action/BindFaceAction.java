/*
 * Request/response pair for binding a face within a community (`gardenId`), sending member, card,
 * user, picture and encryption fields to the garden bind path at version v2; `Response` adds no
 * fields.
 */
package com.chinaums.face.sdk.action;

import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

/**
 * 绑定人脸
 */
public class BindFaceAction {
    public static class Request extends NormalActVerRequest {
        public String mobile;
        public String mbrId;
        public String gardenId; //小区id
        public String pic;
        public String cardNo;
        public String userId;
        public String encryptType;
        public String workKey;
        public String appId;
        @Override
        public String getActionUri() {
            return "visual-ai/garden/face/bind";
        }

        @Override
        public String getActionVersion() {
            return "v2";
        }
    }

    public static class Response extends NormalBaseResponse {
    }

}
