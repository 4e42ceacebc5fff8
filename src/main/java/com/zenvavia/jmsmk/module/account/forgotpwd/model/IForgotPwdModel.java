/*
 * Network actions that send an SMS code and check it.
 */
package com.zenvavia.jmsmk.module.account.forgotpwd.model;

/**
 * 忘记密码Model接口
 */

public interface IForgotPwdModel {
    void sendSms(String phoneNumber);
    void chkVerCode(String phoneNumber, String verCode);
}
