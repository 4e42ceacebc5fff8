/*
 * Describes the registration request, whose timestamp, nonce and signature fields are serialized
 * into the JSON body. Its action code resolves to face-recognition/regist/v2, and the response
 * carries only the common result code and description.
 */
package com.chinaums.face.sdk.action;

import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

/**
 * 注册开放平台接入（签名为 appId+timestamp+nonce 的 HmacSHA256 Base64）
 */
public class RegistAction {
    public static class Request extends NormalActVerRequest {
        public String timestamp;
        public String nonce;
        public String signature;

        @Override
        public String getActionUri() {
            return "face-recognition/regist";
        }

        @Override
        public String getActionVersion() {
            return "v2";
        }
    }

    public static class Response extends NormalBaseResponse {
    }

}
