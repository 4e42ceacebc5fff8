/*
 * Read-only payment request holder: a pay type, a nested order object and a result URL. Both it
 * and its nested order class are Serializable, so the whole request can be put into an Intent or
 * Bundle as one object. No setters exist, so every value comes from outside this class.
 */
package com.zenvavia.jmsmk.net.h5.bean;

import java.io.Serializable;

/**
 * H5 发起支付的参数：支付方式（1 支付宝、2 微信、3 银联支付宝、4 银联微信）、订单串、支付完成后打开的地址
 */
public class WebPayBean implements Serializable {

    /**
     * Reads 0 when absent, which matches none of the listed types.
     */
    private int payType;
    /**
     * Null when absent, so callers must check it before reading any order field.
     */
    private PayOrderStrBean payOrderStr;
    private String resultUrl;

    public int getPayType() {
        return payType;
    }

    public PayOrderStrBean getPayOrderStr() {
        return payOrderStr;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    /**
     * 订单串：支付宝用 extend，微信用其余各项
     */
    public static class PayOrderStrBean implements Serializable {
        /**
         * Getters only. Which fields are filled depends on the pay channel, and the others read as
         * null.
         */
        private String extend;
        private String wxAppId;
        private String wxPartnerId;
        private String prepayId;
        private String nonceStr;
        private String timeStamp;
        private String backage;
        private String sign;
        private String miniuser;
        private String minipath;

        public String getExtend() {
            return extend;
        }

        public String getWxAppId() {
            return wxAppId;
        }

        public String getWxPartnerId() {
            return wxPartnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getBackage() {
            return backage;
        }

        public String getSign() {
            return sign;
        }

        public String getMiniuser() {
            return miniuser;
        }

        public String getMinipath() {
            return minipath;
        }
    }
}
