/*
 * Passes a password change from the view to the model and returns the model's result to the view.
 * Along the way it maps onModifySuc and onModifyFail to the view's onPwdModifySuc and
 * onPwdModifyFail.
 */
package com.zenvavia.jmsmk.module.setting.presenter;

import com.zenvavia.jmsmk.module.setting.model.IModifyPwdModel;
import com.zenvavia.jmsmk.module.setting.model.ModifyPwdModel;
import com.zenvavia.jmsmk.module.setting.view.IModifyPwdView;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;

public class ModifyPwdPresenter implements IModifyPwdPresenter {

    private IModifyPwdModel iModifyPwdModel;

    public ModifyPwdPresenter(IModifyPwdView iModifyPwdView) {
        iModifyPwdModel = new ModifyPwdModel(new ModifyPwdModel.PwdModifyApiListener() {
            @Override
            public void onModifySuc(RespBase respBase) {
                iModifyPwdView.onPwdModifySuc(respBase);
            }

            @Override
            public void onModifyFail(String error_msg) {
                iModifyPwdView.onPwdModifyFail(error_msg);
            }
        });
    }

    @Override
    public void modifyLoginPwd(String oldPwd, String newPwd) {
        // Both passwords go to the model as given, and nothing here checks them; the outcome comes
        // back through the listener built in the constructor.
        iModifyPwdModel.modifyPwd(oldPwd, newPwd);
    }
}
