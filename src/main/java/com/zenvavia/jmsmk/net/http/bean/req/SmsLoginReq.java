/*
 * Three write-only strings: mobile and code, as in ForgotPwdChkCodeReq, plus deviceId.
 */
package com.zenvavia.jmsmk.net.http.bean.req;

/**
 * 短信验证码登录
 */
public class SmsLoginReq {

    private String mobile;
    private String code;
    private String deviceId;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
