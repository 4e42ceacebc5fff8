/*
 * Serves one view from two models: MyAppModel supplies the grouped app list, and FuelModel
 * supplies an RSA value for a mobile number and PIN. Each model gets its own listener that
 * forwards its outcome to the matching view method. The two request methods share no state, so
 * either may be called first or both together.
 */
package com.zenvavia.jmsmk.module.personapp.presenter;

import com.zenvavia.jmsmk.module.main.model.FuelModel;
import com.zenvavia.jmsmk.module.main.model.IFuelModel;
import com.zenvavia.jmsmk.module.personapp.model.IMyAppModel;
import com.zenvavia.jmsmk.module.personapp.model.MyAppModel;
import com.zenvavia.jmsmk.module.personapp.view.IMyAppView;
import com.zenvavia.jmsmk.net.http.bean.resp.MyAppItem;

import java.util.List;

public class MyAppPresenter implements IMyAppPresenter {

    private IMyAppModel iMyAppModel;

    private IFuelModel iFuelModel;

    public MyAppPresenter(final IMyAppView iMyAppView) {
        // App-list results reach only onGetMyAppSuc and onGetMyAppFail. If the model drops a
        // response with a non-zero code, the view hears nothing.
        iMyAppModel = new MyAppModel(new MyAppModel.AllAppApiListener() {
            @Override
            public void onGetMyAppSuc(List<MyAppItem> list) {
                iMyAppView.onGetMyAppSuc(list);
            }

            @Override
            public void onGetMyAppFail(String errMsg) {
                iMyAppView.onGetMyAppFail(errMsg);
            }
        });

        // FuelModel gets a separate listener, so RSA results reach only onGetFuelRsaSuc or
        // onGetFuelRsaErr and never the app-list callbacks.
        iFuelModel = new FuelModel(new FuelModel.ApiListener() {
            @Override
            public void onGetRsaSuc(String rsa) {
                iMyAppView.onGetFuelRsaSuc(rsa);
            }

            @Override
            public void onGetRsaFail(String errMsg) {
                iMyAppView.onGetFuelRsaErr(errMsg);
            }
        });


    }

    @Override
    public void reqApplicationList() {
        iMyAppModel.reqAllApp();
    }

    @Override
    public void reqMobileRsa(String mobile, String pin) {
        iFuelModel.reqRsa(mobile, pin);
    }
}
