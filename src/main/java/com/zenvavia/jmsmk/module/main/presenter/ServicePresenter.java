/*
 * Links the service screen to ServiceModel. reqSvcList asks the model for the activity list, and
 * the listener built in the constructor forwards either the response or the error message to
 * IServiceView unchanged.
 */
package com.zenvavia.jmsmk.module.main.presenter;

import com.zenvavia.jmsmk.module.main.model.IServiceModel;
import com.zenvavia.jmsmk.module.main.model.ServiceModel;
import com.zenvavia.jmsmk.module.main.view.IServiceView;
import com.zenvavia.jmsmk.net.http.bean.resp.ActivityListResp;

public class ServicePresenter implements IServicePresenter {

    private IServiceModel iServiceModel;

    public ServicePresenter(final IServiceView iServiceView) {
        iServiceModel = new ServiceModel(new ServiceModel.ApiListener() {

            @Override
            public void onGetActivityListSuc(ActivityListResp activityListResp) {
                iServiceView.onGetActivityListSuc(activityListResp);
            }

            @Override
            public void onGetActivityListFail(String errMsg) {
                iServiceView.onGetActivityListFail(errMsg);
            }
        });
    }

    @Override
    public void reqSvcList() {
        iServiceModel.getActivityList();
    }



}
