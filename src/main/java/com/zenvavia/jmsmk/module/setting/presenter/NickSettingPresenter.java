/*
 * Sends a nickname change to the model and relays its success response or error message to the
 * view under the same callback names.
 */
package com.zenvavia.jmsmk.module.setting.presenter;

import com.zenvavia.jmsmk.module.setting.model.INickSettingModel;
import com.zenvavia.jmsmk.module.setting.model.NickSettingModel;
import com.zenvavia.jmsmk.module.setting.view.INickSettingView;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;

public class NickSettingPresenter implements INickSettingPresenter {

    private INickSettingModel iNickSettingModel;

    public NickSettingPresenter(INickSettingView iNickSettingView) {
        iNickSettingModel = new NickSettingModel(new NickSettingModel.NickSettingApiListener() {
            @Override
            public void onNickModifySuc(RespBase respBase) {
                iNickSettingView.onNickModifySuc(respBase);
            }

            @Override
            public void onNickModifyFail(String error_msg) {
                iNickSettingView.onNickModifyFail(error_msg);
            }
        });
    }

    @Override
    public void modifyNick(String nick) {
        // The nickname is forwarded unchanged, and empty or null values are not filtered here; the
        // result returns through onNickModifySuc or onNickModifyFail.
        iNickSettingModel.modifyNick(nick);
    }
}
