/*
 * Holds a mobile number and a password as write-only strings; unlike ModifyLoginPwdReq, it has no
 * old password field.
 */
package com.zenvavia.jmsmk.net.http.bean.req;

/**
 * 重置登录密码
 */
public class ResetLoginPwdReq {

    private String mobile;
    private String password;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
