/*
 * Calls the bind-phone screen makes; results come back later through IBindPhoneNumView, not as
 * return values.
 */
package com.zenvavia.jmsmk.module.account.reg.presenter;

public interface IBindPhoneNumPresenter {
    void sendSms(String phoneNum);   // 发送验证码短信

    void bindThirdPartyPhoneNum(int thirdPartyType, String mobile, String verCode, String openId);    // 第三方登录绑定手机号
}
