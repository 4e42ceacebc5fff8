/*
 * Declares the SMS login actions: sending a code and logging in with it.
 */
package com.zenvavia.jmsmk.module.account.login.presenter;

public interface ISmsLoginPresenter {
    void sendSms(String phone);
    void login(String phone, String verCode);
}
