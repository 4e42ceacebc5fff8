/*
 * Connects the bind-phone screen to BindPhoneNumModel: view calls are forwarded to the model. The
 * listener built in the constructor passes each of the four model results straight back to the
 * view, with no checks or changes. The model is the presenter's only state, and it exists from
 * construction on.
 */
package com.zenvavia.jmsmk.module.account.reg.presenter;

import com.zenvavia.jmsmk.module.account.reg.model.BindPhoneNumModel;
import com.zenvavia.jmsmk.module.account.reg.model.IBindPhoneNumModel;
import com.zenvavia.jmsmk.module.account.reg.view.IBindPhoneNumView;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenResp;

public class BindPhoneNumPresenter implements IBindPhoneNumPresenter {
    private IBindPhoneNumModel iBindPhoneNumModel;

    /**
     * The view is captured by the anonymous listener, and the model is created here and kept only
     * in this presenter's field.
     */
    public BindPhoneNumPresenter(final IBindPhoneNumView iBindPhoneNumView) {
        iBindPhoneNumModel = new BindPhoneNumModel(new BindPhoneNumModel.BindPhoneNumApiListener() {
            @Override
            public void onSendSmsSuc(RespBase respBase) {
                iBindPhoneNumView.onSendSmsSuc(respBase);
            }

            @Override
            public void onSendSmsFail(String error_message) {
                iBindPhoneNumView.onSendSmsFail(error_message);
            }

            @Override
            public void onBindSuc(TokenResp tokenResp) {
                iBindPhoneNumView.onBindSuc(tokenResp);
            }

            @Override
            public void onBindFail(String error_message) {
                iBindPhoneNumView.onBindFail(error_message);
            }
        });
    }

    @Override
    public void sendSms(String mobile) {
        iBindPhoneNumModel.sendSms(mobile);
    }

    @Override
    public void bindThirdPartyPhoneNum(int thirdPartyType, String mobile, String verCode, String openId) {
        // verCode is passed on as the model's code parameter, and the model uses the type to pick
        // the endpoint.
        iBindPhoneNumModel.bindPhoneNum(thirdPartyType, mobile, verCode, openId);
    }
}
