/*
 * Holds two plain string values with a getter and setter each; nothing is validated, so either one
 * stays null until its setter is called.
 */
package com.zenvavia.jmsmk.net.http.bean;

/**
 * 支付宝授权登录：授权码及设备号
 */
public class AlipayLoginBean {

    private String authCode;
    private String deviceId;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
