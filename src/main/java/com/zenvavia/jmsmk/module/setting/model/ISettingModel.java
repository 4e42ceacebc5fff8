/*
 * Settings operations: cache size and clearing, logout and account deletion.
 */
package com.zenvavia.jmsmk.module.setting.model;

public interface ISettingModel {

	void countCache();
	void clearCache();

	void logout();
	void deleteAccount();	
}
