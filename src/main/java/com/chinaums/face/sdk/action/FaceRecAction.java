/*
 * Request pair that compares a face picture against an ID number and name, sending those with
 * `queryId` and encryption fields to match-id-card-and-pic at v2.
 */
package com.chinaums.face.sdk.action;

import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

/**
 *
 * 人脸图片和身份证号人名对比
 */
public class FaceRecAction {
    public static class Request extends NormalActVerRequest {
        public String pic;
        public String name;
        public String certNo;
        public String queryId;
        public String encryptType;
        public String workKey;
        public String appId;
        @Override
        public String getActionUri() {
            return "face-recognition/match-id-card-and-pic";
        }

        @Override
        public String getActionVersion() {
            return "v2";
        }
    }

    public static class Response extends NormalBaseResponse {
        /**
         * `score` and `threshold` both arrive as strings; any numeric comparison between them is
         * left to the caller.
         */
        public String score; //人脸与图片相似度
        public String threshold;
        public String queryId;
    }

}
