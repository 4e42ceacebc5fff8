/*
 * Login name, password and device id as write-only strings; the password is stored exactly as
 * passed, with no hashing here.
 */
package com.zenvavia.jmsmk.net.http.bean.req;

/**
 * 密码登录
 */
public class PwdLoginReq {

    private String loginName;
    private String password;
    private String deviceId;

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
