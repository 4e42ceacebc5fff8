/*
 * Connects the forgotten-password view to ForgotPwdModel. Calls from the view go straight to the
 * model, and each model callback goes to the view method of the same name with the same argument.
 * The presenter holds no state beyond the model.
 */
package com.zenvavia.jmsmk.module.account.forgotpwd.presenter;

import com.zenvavia.jmsmk.module.account.forgotpwd.model.ForgotPwdModel;
import com.zenvavia.jmsmk.module.account.forgotpwd.model.IForgotPwdModel;
import com.zenvavia.jmsmk.module.account.forgotpwd.view.IForgotPwdView;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;

/**
 * 忘记密码Presenter
 */

public class ForgotPwdPresenter implements IForgotPwdPresenter {

    private IForgotPwdModel iForgotPwdModel;

    public ForgotPwdPresenter(final IForgotPwdView iForgotPwdView) {
        // This listener captures the view, so results reach the view passed in here for as long as
        // the model can call back.
        iForgotPwdModel=new ForgotPwdModel(new ForgotPwdModel.ForgotPwdApiListener() {
            @Override
            public void onSendSmsSuc(RespBase resp) {
                iForgotPwdView.onSendSmsSuc(resp);
            }

            @Override
            public void onSendSmsFail(String errMsg) {
                iForgotPwdView.onSendSmsFail(errMsg);
            }

            @Override
            public void onCheckVerCodeSuc(RespBase resp) {
                iForgotPwdView.onCheckVerCodeSuc(resp);
            }

            @Override
            public void onCheckVerCodeFail(String errMsg) {
                iForgotPwdView.onCheckVerCodeFail(errMsg);
            }
        });
    }

    @Override
    public void sendSms(String phoneNumber){
        iForgotPwdModel.sendSms(phoneNumber);
    }

    @Override
    public void chkVerCode(String phoneNumber,String verCode){
        iForgotPwdModel.chkVerCode(phoneNumber,verCode);
    }
}
