/*
 * Two levels: RespBase carries an AlipayAuthInfo object, whose only field is the content string.
 * Either level may be null.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 支付宝授权登录的授权串
 */
public class GetAlipayAuthResp extends RespBase {

    private AlipayAuthInfo data;

    public AlipayAuthInfo getData() {
        return data;
    }

    /**
     * 授权串，交给 AuthTask.authV2
     */
    public static class AlipayAuthInfo {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
