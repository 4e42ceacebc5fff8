/*
 * Sends the verification SMS request and the account registration request as JSON POSTs through
 * RequestHttpClient, and reports outcomes only to the RegAccApiListener passed in. Success bodies
 * are parsed with Gson into RespBase or TokenResp and handed on whatever their code, and failures
 * pass on the error message. The SMS path builds the same request to the same endpoint as the
 * phone-binding model.
 */
package com.zenvavia.jmsmk.module.account.reg.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.CustomApp;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.req.RegisterReq;
import com.zenvavia.jmsmk.net.http.bean.req.SendSmsReq;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenResp;
import com.zenvavia.jmsmk.util.DeviceUtil;
import com.zenvavia.jmsmk.util.GsonUtil;

public class RegAccModel implements IRegAccModel {
    /**
     * The sole receiver of results, fixed by the constructor.
     */
    private RegAccApiListener regAccApiListener;

    public RegAccModel(RegAccApiListener regAccApiListener) {
        this.regAccApiListener = regAccApiListener;
    }

    @Override
    public void sendSms(String mobile) {
        SendSmsReq sendSmsReq = new SendSmsReq();
        sendSmsReq.setMobile(mobile);

        RequestHttpClient.post(CustomApp.getInstance(), HttpApi.sendMsg(), GsonUtil.toJsonStr(sendSmsReq), new HttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // The parsed body is forwarded even when its code reports an error, so the
                // listener must check it.
                RespBase respBase = new Gson().fromJson(result, RespBase.class);
                regAccApiListener.onSendSmsSuc(respBase);
            }

            @Override
            public void onFailure(String error_msg, Throwable e) {
                regAccApiListener.onSendSmsFail(error_msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void regAccount(String mobile, String verCode, String password, String inviteCode) {
        RegisterReq registerReq = new RegisterReq();
        registerReq.setCode(verCode);
        registerReq.setPassword(password);
        // The mobile number doubles as the login name, so both fields carry the same value.
        registerReq.setLoginName(mobile);
        registerReq.setDeviceId(DeviceUtil.getDeviceId());
        registerReq.setMobile(mobile);

        // The invite code is optional: null or empty leaves that field of RegisterReq at its
        // initial value.
        if (!TextUtils.isEmpty(inviteCode)) {
            registerReq.setInviteCode(inviteCode);
        }

        RequestHttpClient.post(CustomApp.getInstance(), HttpApi.registerAccount(), GsonUtil.toJsonStr(registerReq), new HttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // A registration yields a TokenResp, the same type the bind request yields.
                TokenResp tokenResp = new Gson().fromJson(result, TokenResp.class);
                regAccApiListener.onRegAccSuc(tokenResp);
            }

            @Override
            public void onFailure(String error_msg, Throwable e) {
                regAccApiListener.onRegAccFail(error_msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public interface RegAccApiListener {
        void onSendSmsSuc(RespBase respBase);

        void onSendSmsFail(String error_message);


        void onRegAccSuc(TokenResp tokenResp);

        void onRegAccFail(String error_message);

    }
}
