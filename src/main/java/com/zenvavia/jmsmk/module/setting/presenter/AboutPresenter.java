/*
 * Connects the about view to the app version model. getAppVersionUpdateMsg starts the model
 * request, and the model's success or failure callback is passed unchanged to the matching view
 * method. The view is held only through that anonymous listener.
 */
package com.zenvavia.jmsmk.module.setting.presenter;

import com.zenvavia.jmsmk.module.setting.model.AppVersionUpdateModel;
import com.zenvavia.jmsmk.module.setting.model.IAppVersionUpdateModel;
import com.zenvavia.jmsmk.module.setting.view.IAboutView;
import com.zenvavia.jmsmk.net.http.bean.resp.AppVersionUpdateResp;

public class AboutPresenter implements IAboutPresenter {

    private IAppVersionUpdateModel iAppVersionUpdateModel;

    public AboutPresenter(IAboutView iAboutView) {
        iAppVersionUpdateModel = new AppVersionUpdateModel(new AppVersionUpdateModel.ApiListener() {
            @Override
            public void onGetAppVersionMsgSuc(AppVersionUpdateResp appVersionUpdateResp) {
                iAboutView.onGetAppVersionMsgSuc(appVersionUpdateResp);
            }

            @Override
            public void onGetAppVersionMsgFail(String error_msg) {
                iAboutView.onGetAppVersionMsgFail(error_msg);
            }
        });
    }

    @Override
    public void getAppVersionUpdateMsg() {
        iAppVersionUpdateModel.getAppVersionUpdateMsg();
    }
}
