/*
 * Declares sending an SMS code to a mobile number and logging in with that number and code.
 */
package com.zenvavia.jmsmk.module.account.login.model;

public interface ISmsLoginModel {
    void sendSms(String mobile);

    void login(String mobile, String code);
}
