/*
 * Network action that saves a new password for a phone number.
 */
package com.zenvavia.jmsmk.module.account.forgotpwd.model;

/**
 * 忘记密码(修改密码Model)Model接口
 */

public interface IResetPwdModel {
    void savePassword(String phoneNum, String password);
}
