/*
 * Carries ten string fields that are written only through setters and read by no method here, so
 * their values leave the object only through reflection. Any field whose setter is never called
 * stays null.
 */
package com.zenvavia.jmsmk.net.http.bean;

/**
 * 微信登录：微信用户信息及设备号
 */
public class WeixinLoginBean {

    /**
     * openid and unionid are separate fields; setting one never fills the other.
     */
    private String openid;
    private String unionid;
    private String nickname;
    /**
     * Kept as a String rather than a number, so whatever text the caller passes is stored
     * unchanged.
     */
    private String sex;
    private String city;
    private String province;
    private String country;
    private String headimgurl;
    private String subscribe;
    private String deviceId;

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
