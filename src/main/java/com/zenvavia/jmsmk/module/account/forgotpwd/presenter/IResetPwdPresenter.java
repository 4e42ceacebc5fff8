/*
 * View-facing action that saves a new password for a phone number.
 */
package com.zenvavia.jmsmk.module.account.forgotpwd.presenter;

/**
 * 忘记密码(修改密码Presenter)Presenter接口
 */

public interface IResetPwdPresenter {
    void savePassword(String phoneNum, String password);
}
