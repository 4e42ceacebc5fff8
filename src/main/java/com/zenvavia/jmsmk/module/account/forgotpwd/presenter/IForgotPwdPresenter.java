/*
 * View-facing actions for sending an SMS code and checking it.
 */
package com.zenvavia.jmsmk.module.account.forgotpwd.presenter;

/**
 * 忘记密码Presenter接口
 */

public interface IForgotPwdPresenter {
    void sendSms(String phoneNumber);

    void chkVerCode(String phoneNumber, String verCode);
}
