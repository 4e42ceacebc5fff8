/*
 * Changes the login password, given the old and new values.
 */
package com.zenvavia.jmsmk.module.setting.model;

public interface IModifyPwdModel {
	void modifyPwd(String oldPwd, String newPwd);
}
