/*
 * Links the account settings view to its model. uploadFile sends a local file, and
 * uploadAvatarInfo sends a file URL. Each success or failure is forwarded unchanged to the
 * matching view method.
 */
package com.zenvavia.jmsmk.module.setting.presenter;

import com.zenvavia.jmsmk.module.setting.model.AccSettingModel;
import com.zenvavia.jmsmk.module.setting.model.IAccSettingModel;
import com.zenvavia.jmsmk.module.setting.view.IAccSettingView;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.net.http.bean.resp.UploadFileResp;

public class AccSettingsPresenter implements IAccSettingPresenter {

    private IAccSettingModel iAccSettingModel;

    public AccSettingsPresenter(IAccSettingView iAccSettingView) {
        iAccSettingModel = new AccSettingModel(new AccSettingModel.AccSettingApiListener() {
            @Override
            public void onFileUploadSuc(UploadFileResp uploadFileResp) {
                iAccSettingView.onFileUploadSuc(uploadFileResp);
            }

            @Override
            public void onFileUploadFail(String error_msg) {
                iAccSettingView.onFileUploadFail(error_msg);
            }

            // Along with the response, the success callback carries a filePath, which is passed
            // through exactly as the model gives it.
            @Override
            public void onAvatarInfoUploadSuc(RespBase respBase, String filePath) {
                iAccSettingView.onAvatarInfoUploadSuc(respBase, filePath);
            }

            @Override
            public void onAvatarInfoUploadFail(String error_msg) {
                iAccSettingView.onAvatarInfoUploadFail(error_msg);
            }
        });
    }

    @Override
    public void uploadFile(String filePath) {
        iAccSettingModel.uploadFile(filePath);
    }

    @Override
    public void uploadAvatarInfo(String fileUrl) {
        iAccSettingModel.uploadAvatarInfo(fileUrl);
    }
}
