/*
 * Pairs a mobile number with a code; both are write-only strings with no validation.
 */
package com.zenvavia.jmsmk.net.http.bean.req;

/**
 * 忘记密码：校验短信验证码
 */
public class ForgotPwdChkCodeReq {

    private String mobile;
    private String code;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
