/*
 * Connects the registration screen to RegAccModel: sendSms and regAccount are forwarded as they
 * are. The listener created in the constructor relays each model result back to the view
 * unchanged. Its only state is the model built at construction.
 */
package com.zenvavia.jmsmk.module.account.reg.presenter;

import com.zenvavia.jmsmk.module.account.reg.model.IRegAccModel;
import com.zenvavia.jmsmk.module.account.reg.model.RegAccModel;
import com.zenvavia.jmsmk.module.account.reg.view.IRegAccView;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenResp;

public class RegAccPresenter implements IRegAccPresenter {
    private IRegAccModel iRegAccModel;

    /**
     * The listener holds the view, so results of requests still in flight reach it after the call
     * has returned.
     */
    public RegAccPresenter(final IRegAccView iRegAccView) {
        iRegAccModel = new RegAccModel(new RegAccModel.RegAccApiListener() {
            @Override
            public void onSendSmsSuc(RespBase respBase) {
                iRegAccView.onSendSmsSuc(respBase);
            }

            @Override
            public void onSendSmsFail(String error_message) {
                iRegAccView.onSendSmsFail(error_message);
            }

            @Override
            public void onRegAccSuc(TokenResp tokenResp) {
                iRegAccView.onRegAccSuc(tokenResp);
            }

            @Override
            public void onRegAccFail(String error_message) {
                iRegAccView.onRegAccFail(error_message);
            }
        });
    }

    @Override
    public void sendSms(String mobile) {
        iRegAccModel.sendSms(mobile);
    }

    @Override
    public void regAccount(String mobile, String verCode, String password, String inviteCode) {
        // The invite code may be null or empty; the model decides whether to set it.
        iRegAccModel.regAccount(mobile, verCode, password, inviteCode);
    }
}
