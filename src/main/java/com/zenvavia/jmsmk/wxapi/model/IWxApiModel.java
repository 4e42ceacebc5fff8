package com.zenvavia.jmsmk.wxapi.model;

/**
 * Results are not returned; each request reports its outcome later through a listener.
 */
public interface IWxApiModel {
    // 根据code请求微信token 和 openId
    void reqWxTokenOpenId(String wxcode);

    // 根据token 和 openId请求个人信息
    void reqWxUserInfo(String token, String openId);
}
