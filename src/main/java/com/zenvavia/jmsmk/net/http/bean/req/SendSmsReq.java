/*
 * Holds only a mobile number string, set through its single setter.
 */
package com.zenvavia.jmsmk.net.http.bean.req;

/**
 * 发送短信验证码
 */
public class SendSmsReq {

    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
