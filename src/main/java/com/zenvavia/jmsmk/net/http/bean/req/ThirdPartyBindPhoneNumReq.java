/*
 * Five write-only strings that combine a mobile number and code with openId, thirdType and
 * deviceId. thirdType is free text, so whatever value the caller passes is stored unchanged.
 */
package com.zenvavia.jmsmk.net.http.bean.req;

/**
 * 第三方登录后绑定手机号
 */
public class ThirdPartyBindPhoneNumReq {

    private String mobile;
    private String code;
    private String openId;
    private String thirdType;
    private String deviceId;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
