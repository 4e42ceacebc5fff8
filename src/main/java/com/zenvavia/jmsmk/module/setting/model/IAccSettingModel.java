/*
 * Avatar operations: upload an image file by path and save a photo URL.
 */
package com.zenvavia.jmsmk.module.setting.model;

public interface IAccSettingModel {

	void uploadFile(String path);
	
	void uploadAvatarInfo(String photoUrl);
}
