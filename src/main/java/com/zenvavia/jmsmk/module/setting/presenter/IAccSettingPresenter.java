/*
 * Two account setting actions: uploading a file and uploading avatar information.
 */
package com.zenvavia.jmsmk.module.setting.presenter;

public interface IAccSettingPresenter {
    void uploadFile(String filePath);
    void uploadAvatarInfo(String filePath);
}
