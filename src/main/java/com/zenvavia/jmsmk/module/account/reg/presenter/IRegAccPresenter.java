/*
 * Calls the registration screen makes; results arrive through IRegAccView, not as return values.
 */
package com.zenvavia.jmsmk.module.account.reg.presenter;

public interface IRegAccPresenter {
    void sendSms(String phoneNum);   // 发送验证码短信

    void regAccount(String mobile, String verCode, String password, String inviteCode);    // 注册账号
}
