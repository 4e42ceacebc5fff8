/*
 * Connects the settings view to SettingModel: each action is delegated, and each of the model's
 * six callbacks goes to the view method of the same name. SettingModel runs cache counting and
 * clearing on new threads, so onCountCache and onClearCacheCompleted reach the view off the main
 * thread. The logout and delete callbacks come from the HTTP client instead.
 */
package com.zenvavia.jmsmk.module.setting.presenter;

import com.zenvavia.jmsmk.module.setting.model.ISettingModel;
import com.zenvavia.jmsmk.module.setting.model.SettingModel;
import com.zenvavia.jmsmk.module.setting.view.ISettingView;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;

public class SettingPresenter implements ISettingPresenter {

    private ISettingModel iSettingModel;

    public SettingPresenter(ISettingView iSettingView) {
        iSettingModel = new SettingModel(new SettingModel.LogoutApiListener() {
            @Override
            public void onLogoutSuc(RespBase logoutResp) {
                iSettingView.onLogoutSuc(logoutResp);
            }

            @Override
            public void onLogoutFail(String error_msg) {
                iSettingView.onLogoutFail(error_msg);
            }

            @Override
            public void onCountCache(String cacheSize) {
                iSettingView.onCountCache(cacheSize);
            }

            @Override
            public void onClearCacheCompleted() {
                iSettingView.onClearCacheCompleted();
            }

            @Override
            public void onDelAccSuc(RespBase delAccResp) {
                iSettingView.onDelAccSuc(delAccResp);
            }

            @Override
            public void onDelAccFail(String error_msg) {
                iSettingView.onDelAccFail(error_msg);
            }
        });
    }

    @Override
    public void logout() {
        iSettingModel.logout();
    }

    @Override
    public void countCache() {
        iSettingModel.countCache();
    }

    @Override
    public void clearCache() {
        iSettingModel.clearCache();
    }

    @Override
    public void delAcc() {
        // The view-facing name is delAcc, but it calls deleteAccount; on code 0 the model has
        // already cleared account data before onDelAccSuc fires.
        iSettingModel.deleteAccount();
    }
}
