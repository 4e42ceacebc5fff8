/*
 * RespBase holding one nested Data object of twelve read-only strings. Callers reach each value
 * through getData() and then a getter, so a null data must be checked before any field is read.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 腾讯人脸核身的签名参数
 */
public class GetTencentFaceTicketResp extends RespBase {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * 核身所需参数
     */
    public static class Data {
        /**
         * All twelve fields are strings, including version, language, colorMode and compareType;
         * none is parsed or checked here.
         */
        private String faceId;
        private String orderNo;
        private String appId;
        private String version;
        private String nonce;
        private String userId;
        /**
         * sign, ticket and licence are returned exactly as received; this class neither builds nor
         * verifies them.
         */
        private String sign;
        private String ticket;
        private String licence;
        private String language;
        private String colorMode;
        private String compareType;

        public String getFaceId() {
            return faceId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getAppId() {
            return appId;
        }

        public String getVersion() {
            return version;
        }

        public String getNonce() {
            return nonce;
        }

        public String getUserId() {
            return userId;
        }

        public String getSign() {
            return sign;
        }

        public String getTicket() {
            return ticket;
        }

        public String getLicence() {
            return licence;
        }

        public String getLanguage() {
            return language;
        }

        public String getColorMode() {
            return colorMode;
        }

        public String getCompareType() {
            return compareType;
        }
    }
}
