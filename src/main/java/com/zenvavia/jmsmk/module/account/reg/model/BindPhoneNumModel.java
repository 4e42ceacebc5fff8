/*
 * Sends two JSON POSTs through RequestHttpClient: the SMS verification request, and the request
 * that binds a phone number to a third-party login. Results come back only through the
 * BindPhoneNumApiListener given to the constructor. Success bodies are parsed with Gson into
 * RespBase or TokenResp and passed on whatever their code, and failures pass on the error message
 * as is. The two calls share no state, so they can be made in any order.
 */
package com.zenvavia.jmsmk.module.account.reg.model;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.CustomApp;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.req.SendSmsReq;
import com.zenvavia.jmsmk.net.http.bean.req.ThirdPartyBindPhoneNumReq;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenResp;
import com.zenvavia.jmsmk.util.DeviceUtil;
import com.zenvavia.jmsmk.util.GsonUtil;

public class BindPhoneNumModel implements IBindPhoneNumModel {
    /**
     * Receives every outcome of both requests; it is set once in the constructor, and onFinish
     * forwards nothing to it.
     */
    private BindPhoneNumApiListener bindPhoneNumApiListener;

    public BindPhoneNumModel(BindPhoneNumApiListener bindPhoneNumApiListener) {
        this.bindPhoneNumApiListener = bindPhoneNumApiListener;
    }

    @Override
    public void sendSms(String mobile) {
        SendSmsReq sendSmsReq = new SendSmsReq();
        sendSmsReq.setMobile(mobile);

        RequestHttpClient.post(CustomApp.getInstance(), HttpApi.sendMsg(), GsonUtil.toJsonStr(sendSmsReq), new HttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // A body that is not valid JSON makes fromJson throw here instead of reaching
                // onSendSmsFail. A non-zero code in a parsed body still counts as success at this
                // level, so the listener must check it.
                RespBase respBase = new Gson().fromJson(result, RespBase.class);
                bindPhoneNumApiListener.onSendSmsSuc(respBase);
            }

            @Override
            public void onFailure(String error_msg, Throwable e) {
                bindPhoneNumApiListener.onSendSmsFail(error_msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void bindPhoneNum(int thirdPartyType, String mobile, String code, String openId) {
        ThirdPartyBindPhoneNumReq thirdPartyBindPhoneNumReq = new ThirdPartyBindPhoneNumReq();
        thirdPartyBindPhoneNumReq.setCode(code);
        thirdPartyBindPhoneNumReq.setMobile(mobile);
        // The device id is read fresh on each call and sent along with the phone, code and openId.
        thirdPartyBindPhoneNumReq.setDeviceId(DeviceUtil.getDeviceId());
        thirdPartyBindPhoneNumReq.setOpenId(openId);
        // The type is sent as a string, so 3 becomes "3".
        thirdPartyBindPhoneNumReq.setThirdType(thirdPartyType + "");

        // 3: WeChat, 1: Alipay
        String url = null;
        // The type picks the endpoint: 3 uses weixinBindMobile and 1 uses alipayBindMobile. Any
        // other value, such as the -1 default the activity uses, leaves url null, and null is
        // passed to post unchanged.
        if (thirdPartyType == 3) {
            url = HttpApi.weixinBindMobile();
        } else if (thirdPartyType == 1) {
            url = HttpApi.alipayBindMobile();
        }

        RequestHttpClient.post(CustomApp.getInstance(), url, GsonUtil.toJsonStr(thirdPartyBindPhoneNumReq), new HttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // The parsed TokenResp goes to onBindSuc whatever its code; the activity reads the
                // token data only when the code is 0.
                TokenResp tokenResp = new Gson().fromJson(result, TokenResp.class);
                bindPhoneNumApiListener.onBindSuc(tokenResp);
            }

            @Override
            public void onFailure(String error_msg, Throwable e) {
                bindPhoneNumApiListener.onBindFail(error_msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Callbacks come in pairs, one success and one failure for each request; the presenter relays
     * each one to the view unchanged.
     */
    public interface BindPhoneNumApiListener {
        void onSendSmsSuc(RespBase respBase);

        void onSendSmsFail(String error_message);


        void onBindSuc(TokenResp tokenResp);

        void onBindFail(String error_message);

    }
}
