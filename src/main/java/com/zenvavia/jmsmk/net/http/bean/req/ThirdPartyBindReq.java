/*
 * Has the same fields as ThirdPartyBindPhoneNumReq except code; mobile, openId, thirdType and
 * deviceId are write-only strings stored as passed.
 */
package com.zenvavia.jmsmk.net.http.bean.req;

/**
 * 已登录账号绑定微信、支付宝
 */
public class ThirdPartyBindReq {

    private String mobile;
    private String openId;
    private String thirdType;
    private String deviceId;

    public void setMobile(String mobile) {
        this.mobile = mobile;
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
