/*
 * Six write-only strings. Each setter stores its argument unchanged and none checks another, so
 * the fields can be filled in any order, and any that is skipped stays null.
 */
package com.zenvavia.jmsmk.net.http.bean.req;

/**
 * 注册
 */
public class RegisterReq {

    private String mobile;
    private String code;
    private String loginName;
    private String password;
    /**
     * inviteCode may stay null; nothing here requires it or any other field.
     */
    private String inviteCode;
    private String deviceId;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
