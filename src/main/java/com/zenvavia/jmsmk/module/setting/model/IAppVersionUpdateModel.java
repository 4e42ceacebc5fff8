/*
 * Requests the latest app version information from the server.
 */
package com.zenvavia.jmsmk.module.setting.model;

public interface IAppVersionUpdateModel {

	void getAppVersionUpdateMsg();
}
