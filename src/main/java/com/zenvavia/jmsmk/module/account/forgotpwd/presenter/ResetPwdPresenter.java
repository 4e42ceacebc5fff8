/*
 * Passes a save-password request from the view to ResetPwdModel and routes the result back. It
 * maps onSavePwdSuc to onResetPwdSuc and onSavePwdFail to onResetPwdErr.
 */
package com.zenvavia.jmsmk.module.account.forgotpwd.presenter;

import com.zenvavia.jmsmk.module.account.forgotpwd.model.IResetPwdModel;
import com.zenvavia.jmsmk.module.account.forgotpwd.model.ResetPwdModel;
import com.zenvavia.jmsmk.module.account.forgotpwd.view.IResetPwdView;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;

/**
 * 忘记密码(修改密码Presenter)Presenter
 */

public class ResetPwdPresenter implements IResetPwdPresenter {

    private IResetPwdModel iResetPwdModel;

    public ResetPwdPresenter(final IResetPwdView iResetPwdView) {
        // The model is created once per presenter and bound to the view given here; savePassword
        // reuses it for every call.
        iResetPwdModel=new ResetPwdModel(new ResetPwdModel.ResetPwdApiListener() {
            @Override
            public void onSavePwdSuc(RespBase resp) {
                iResetPwdView.onResetPwdSuc(resp);
            }

            @Override
            public void onSavePwdFail(String errMsg) {
                iResetPwdView.onResetPwdErr(errMsg);
            }
        });
    }

    @Override
    public void savePassword(String phoneNum, String password){
        iResetPwdModel.savePassword(phoneNum,password);
    }

}
