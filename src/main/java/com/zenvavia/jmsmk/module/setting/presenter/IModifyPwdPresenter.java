/*
 * One action: change the login password, given the old and new values.
 */
package com.zenvavia.jmsmk.module.setting.presenter;

public interface IModifyPwdPresenter {
    public void modifyLoginPwd(String oldPwd, String newPwd);
}
