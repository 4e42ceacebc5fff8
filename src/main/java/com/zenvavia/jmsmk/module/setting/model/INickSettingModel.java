/*
 * Changes the user's nickname to the given value.
 */
package com.zenvavia.jmsmk.module.setting.model;

public interface INickSettingModel {
	void modifyNick(String nick);
}
