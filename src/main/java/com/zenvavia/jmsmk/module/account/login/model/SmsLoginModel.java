/*
 * Posts SMS login requests and reports the results to the SmsLoginApiListener given at
 * construction. sendSms posts the mobile number in a SendSmsReq and passes the reply on as a plain
 * RespBase. login posts the mobile number, code and device id, and parses the reply as TokenResp.
 * Failures pass only the message to the listener, and onFinish does nothing in either request.
 */
package com.zenvavia.jmsmk.module.account.login.model;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.CustomApp;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.req.SendSmsReq;
import com.zenvavia.jmsmk.net.http.bean.req.SmsLoginReq;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenResp;
import com.zenvavia.jmsmk.util.DeviceUtil;
import com.zenvavia.jmsmk.util.GsonUtil;

public class SmsLoginModel implements ISmsLoginModel {
    private SmsLoginApiListener loginApiListener;

    public SmsLoginModel(SmsLoginApiListener loginApiListener) {
        this.loginApiListener = loginApiListener;
    }

    /**
     * One success and one failure callback for each request.
     */
    public interface SmsLoginApiListener {
        void onSendSmsSuc(RespBase response);

        void onSendSmsFail(String message);

        void onLoginSuc(TokenResp tokenResp);

        void onLoginFail(String message);
    }

    @Override
    public void sendSms(String mobile) {
        SendSmsReq req = new SendSmsReq();
        req.setMobile(mobile);
        RequestHttpClient.post(CustomApp.getInstance(), HttpApi.sendMsg(), GsonUtil.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                // Only the base response fields are parsed; an HTTP success still carries the
                // server's result in the code, which the listener must check.
                RespBase baseResp = gson.fromJson(response, RespBase.class);
                loginApiListener.onSendSmsSuc(baseResp);
            }

            @Override
            public void onFailure(String message, Throwable error) {
                loginApiListener.onSendSmsFail(message);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void login(String mobile, String code) {
        SmsLoginReq req = new SmsLoginReq();
        req.setMobile(mobile);
        req.setCode(code);
        // The device id is sent along with the mobile number and code, as in password login.
        req.setDeviceId(DeviceUtil.getDeviceId());
        RequestHttpClient.post(CustomApp.getInstance(), HttpApi.loginMobile(), GsonUtil.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                TokenResp tokenResp = gson.fromJson(response, TokenResp.class);
                loginApiListener.onLoginSuc(tokenResp);
            }

            @Override
            public void onFailure(String message, Throwable error) {
                loginApiListener.onLoginFail(message);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
