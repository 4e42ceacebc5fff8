/*
 * Posts the new password with its phone number as the last step of the forgotten-password flow. It
 * reports the outcome to the ResetPwdApiListener given at construction. A successful response is
 * parsed into RespBase for onSavePwdSuc; a failure passes its error text to onSavePwdFail.
 */
package com.zenvavia.jmsmk.module.account.forgotpwd.model;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.CustomApp;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.req.ResetLoginPwdReq;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.util.GsonUtil;

/**
 * 忘记密码(修改密码)Model
 */

public class ResetPwdModel implements IResetPwdModel {

    /**
     * Called without a null check from both callbacks, so it must be a non-null listener.
     */
    private ResetPwdApiListener resetPwdApiListener;

    public ResetPwdModel(ResetPwdApiListener resetPwdApiListener) {
        this.resetPwdApiListener = resetPwdApiListener;
    }

    public interface ResetPwdApiListener {
        void onSavePwdSuc(RespBase resp);
        void onSavePwdFail(String errMsg);
    }

    @Override
    public void savePassword(String phoneNum, String password){
        ResetLoginPwdReq req=new ResetLoginPwdReq();
        req.setPassword(password);
        req.setMobile(phoneNum);

        RequestHttpClient.post(CustomApp.getInstance(), HttpApi.resetLoginPwd(), GsonUtil.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Invalid JSON makes Gson throw before the listener is reached.
                RespBase respBase = new Gson().fromJson(response, RespBase.class);
                resetPwdApiListener.onSavePwdSuc(respBase);
            }

            @Override
            public void onFailure(String error, Throwable e) {
                resetPwdApiListener.onSavePwdFail(error);
            }

            @Override
            public void onFinish() {
            }
        });

    }
}
