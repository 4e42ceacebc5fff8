package com.zenvavia.jmsmk.wxapi.presenter;

/**
 * Two-step WeChat login: exchange the code first, then use the returned token and openId.
 */
public interface IWxApiPresenter {
    // 根据code请求微信token 和 openId
    void reqWxTokenOpenId(String wxcode);

    // 根据token 和 openId请求个人信息
    void reqWxUserInfo(String token, String openId);
}
