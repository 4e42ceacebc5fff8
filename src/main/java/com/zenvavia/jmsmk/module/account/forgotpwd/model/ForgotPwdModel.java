/*
 * Runs the two network steps of the forgotten-password flow: sending an SMS code to a phone number
 * and checking the code the user typed. Each method builds a request bean, posts its JSON with
 * RequestHttpClient, and reports back through the listener given to the constructor. A success
 * parses the body into RespBase; a failure passes the error text. The class does not enforce that
 * sendSms comes before chkVerCode.
 */
package com.zenvavia.jmsmk.module.account.forgotpwd.model;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.CustomApp;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.req.ForgotPwdChkCodeReq;
import com.zenvavia.jmsmk.net.http.bean.req.SendSmsReq;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.util.GsonUtil;

/**
 * 忘记密码Model
 */

public class ForgotPwdModel implements IForgotPwdModel {

    /**
     * Receives every result. Both callbacks call it without a null check, so the constructor must
     * get a non-null listener.
     */
    private ForgotPwdApiListener forgotPwdApiListener;

    public ForgotPwdModel(ForgotPwdApiListener forgotPwdApiListener) {
        this.forgotPwdApiListener = forgotPwdApiListener;
    }

    public interface ForgotPwdApiListener{
        void onSendSmsSuc(RespBase resp);
        void onSendSmsFail(String errMsg);
        void onCheckVerCodeSuc(RespBase resp);
        void onCheckVerCodeFail(String errMsg);
    }

    @Override
    public void sendSms(String phoneNumber){
        SendSmsReq req=new SendSmsReq();
        req.setMobile(phoneNumber);

        RequestHttpClient.post(CustomApp.getInstance(), HttpApi.forgetPswSendMsg(), GsonUtil.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // A body that is not valid JSON makes Gson throw here, and then the listener is
                // not called.
                RespBase respBase = new Gson().fromJson(response, RespBase.class);
                forgotPwdApiListener.onSendSmsSuc(respBase);
            }

            @Override
            public void onFailure(String error, Throwable e) {
                forgotPwdApiListener.onSendSmsFail(error);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void chkVerCode(String phoneNumber, String verCode){
        ForgotPwdChkCodeReq req=new ForgotPwdChkCodeReq();
        // The phone number is sent again together with the code, since this model keeps no state
        // from sendSms.
        req.setCode(verCode);
        req.setMobile(phoneNumber);

        RequestHttpClient.post(CustomApp.getInstance(), HttpApi.forgetPswCheckMsg(), GsonUtil.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                RespBase respBase = new Gson().fromJson(response, RespBase.class);
                forgotPwdApiListener.onCheckVerCodeSuc(respBase);
            }

            @Override
            public void onFailure(String error, Throwable e) {
                forgotPwdApiListener.onCheckVerCodeFail(error);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
