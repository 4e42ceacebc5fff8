/*
 * Connects an edit-apps view to EditMyAppModel. The presenter builds the model with a listener
 * that forwards success and failure straight to the view, and editMyApp only starts the request.
 */
package com.zenvavia.jmsmk.module.personapp.presenter;

import com.zenvavia.jmsmk.module.personapp.model.EditMyAppModel;
import com.zenvavia.jmsmk.module.personapp.model.IEditMyAppModel;
import com.zenvavia.jmsmk.module.personapp.view.IEditMyAppView;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;

import java.util.List;

public class EditMyAppPresenter implements IEditMyAppPresenter {

    private IEditMyAppModel iEditMyAppModel;

    public EditMyAppPresenter(final IEditMyAppView iEditMyAppView) {
        // The listener captures the view, so every result of a later editMyApp call goes to the
        // view given here. Success passes both the response and the submitted id list along
        // unchanged.
        iEditMyAppModel = new EditMyAppModel(new EditMyAppModel.EditAppApiListener() {
            @Override
            public void onEditAppSuc(RespBase respBase, List<Integer> appIdList) {
                iEditMyAppView.onEditSuc(respBase, appIdList);
            }

            @Override
            public void onEditAppFail(String errMsg) {
                iEditMyAppView.onEditFail(errMsg);
            }
        });
    }

    @Override
    public void editMyApp(List<Integer> appIdList) {
        iEditMyAppModel.editApplicationList(appIdList);
    }
}
