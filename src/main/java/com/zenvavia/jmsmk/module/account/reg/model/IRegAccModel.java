/*
 * Model operations behind the registration screen: request an SMS code and register an account.
 */
package com.zenvavia.jmsmk.module.account.reg.model;

public interface IRegAccModel {
    void sendSms(String mobile);   // 发送验证码短信

    void regAccount(String mobile, String verCode, String password, String inviteCode);    // 注册账号
}
