/*
 * Sits between an SMS login view and SmsLoginModel. The constructor gives the model a listener
 * that forwards the send-code and login results, unchanged, to the ISmsLoginView callbacks of the
 * same names. sendSms and login pass their arguments straight to the model. The presenter holds
 * only the model reference and stores no other state.
 */
package com.zenvavia.jmsmk.module.account.login.presenter;

import com.zenvavia.jmsmk.module.account.login.model.ISmsLoginModel;
import com.zenvavia.jmsmk.module.account.login.model.SmsLoginModel;
import com.zenvavia.jmsmk.module.account.login.view.ISmsLoginView;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenResp;

public class SmsLoginPresenter implements ISmsLoginPresenter {
    private ISmsLoginModel iLoginModel;
    public SmsLoginPresenter(final ISmsLoginView iLoginView) {
        iLoginModel = new SmsLoginModel(new SmsLoginModel.SmsLoginApiListener() {
            @Override
            public void onSendSmsSuc(RespBase resp) {
                iLoginView.onSendSmsSuc(resp);
            }

            @Override
            public void onSendSmsFail(String msg) {
                iLoginView.onSendSmsFail(msg);
            }

            @Override
            public void onLoginSuc(TokenResp resp) {
                iLoginView.onLoginSuc(resp);
            }

            @Override
            public void onLoginFail(String msg) {
                iLoginView.onLoginFail(msg);
            }
        });
    }

    @Override
    public void sendSms(String phone) {
        iLoginModel.sendSms(phone);
    }

    @Override
    public void login(String phone, String verCode) {
        iLoginModel.login(phone, verCode);
    }
}
