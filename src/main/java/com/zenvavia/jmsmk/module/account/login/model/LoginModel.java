/*
 * Sends login requests through RequestHttpClient and reports each outcome to the one
 * LoginApiListener given at construction. Each method builds a JSON body from a request bean, a
 * passed-in bean or a map, and sends it to an HttpApi address. On success it parses the reply into
 * the matching response class and calls the listener's success method; on failure it passes only
 * the message on. Password login and one-key login both report through onLoginSuc and onLoginFail,
 * so the callback alone does not tell them apart. onFinish does nothing in any request.
 */
package com.zenvavia.jmsmk.module.account.login.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.CustomApp;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.AlipayLoginBean;
import com.zenvavia.jmsmk.net.http.bean.WeixinLoginBean;
import com.zenvavia.jmsmk.net.http.bean.req.PwdLoginReq;
import com.zenvavia.jmsmk.net.http.bean.resp.GetAlipayAuthResp;
import com.zenvavia.jmsmk.net.http.bean.resp.ThirdPartyLoginResp;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenResp;
import com.zenvavia.jmsmk.util.DeviceUtil;
import com.zenvavia.jmsmk.util.GsonUtil;

import java.util.Map;

public class LoginModel implements ILoginModel {
    /**
     * Set once in the constructor and called from every response callback.
     */
    private LoginApiListener loginApiListener;

    public LoginModel(LoginApiListener loginApiListener) {
        this.loginApiListener = loginApiListener;
    }

    /**
     * One success and one failure method per flow, except that password and one-key login share
     * onLoginSuc and onLoginFail.
     */
    public interface LoginApiListener {
        void onLoginSuc(TokenResp tokenResp);

        void onLoginFail(String message);

        void onWeixinLoginSuc(ThirdPartyLoginResp thirdPartyLoginResp);

        void onWeixinLoginFail(String message);

        void onGetAlipayAuthInfoSuc(GetAlipayAuthResp getAlipayAuthResp);

        void onGetAlipayAuthInfoFail(String message);

        void onAlipayLoginSuc(ThirdPartyLoginResp thirdPartyLoginResp);

        void onAlipayLoginFail(String message);
    }

    @Override
    public void login(String loginName, String password) {
        // The body is the Gson JSON of PwdLoginReq: login name, password and this device's id.
        PwdLoginReq req = new PwdLoginReq();
        req.setLoginName(loginName);
        req.setPassword(password);
        req.setDeviceId(DeviceUtil.getDeviceId());
        RequestHttpClient.post(CustomApp.getInstance(), HttpApi.pwdLogin(), GsonUtil.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                // Gson throws on malformed JSON before the listener is reached, and returns null
                // for an empty body, which is then passed to onLoginSuc.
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

    @Override
    public void loginByWeiXin(WeixinLoginBean bean) {
        // The bean is serialized as it is; the reply is read as ThirdPartyLoginResp.
        RequestHttpClient.post(CustomApp.getInstance(), HttpApi.weixinLogin(), GsonUtil.toJsonStr(bean), new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                ThirdPartyLoginResp thirdPartyLoginResp = gson.fromJson(response, ThirdPartyLoginResp.class);
                loginApiListener.onWeixinLoginSuc(thirdPartyLoginResp);
            }

            @Override
            public void onFailure(String message, Throwable error) {
                loginApiListener.onWeixinLoginFail(message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void queryAlipayAuthInfo() {
        // The only GET here: it has no parameters and no context, and the reply is parsed through
        // GsonUtil.fromToJson and cast to GetAlipayAuthResp.
        RequestHttpClient.get(HttpApi.getAlipayAuthinfo(), null, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                GetAlipayAuthResp getAlipayAuthResp = (GetAlipayAuthResp) GsonUtil.fromToJson(response, GetAlipayAuthResp.class);
                loginApiListener.onGetAlipayAuthInfoSuc(getAlipayAuthResp);
            }

            @Override
            public void onFailure(String message, Throwable error) {
                loginApiListener.onGetAlipayAuthInfoFail(message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void loginByAlipay(AlipayLoginBean bean) {
        // The reply has the same type as WeChat login, ThirdPartyLoginResp, but goes to
        // onAlipayLoginSuc.
        RequestHttpClient.post(CustomApp.getInstance(), HttpApi.alipayAuthorize(), GsonUtil.toJsonStr(bean), new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                ThirdPartyLoginResp thirdPartyLoginResp = gson.fromJson(response, ThirdPartyLoginResp.class);
                loginApiListener.onAlipayLoginSuc(thirdPartyLoginResp);
            }

            @Override
            public void onFailure(String message, Throwable error) {
                loginApiListener.onAlipayLoginFail(message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void loginOneKey(String accessToken) {
        // The map keys "accessToken" and "deviceId" become the JSON field names of the body.
        Map<String, String> map = new ArrayMap<>();
        map.put("accessToken", accessToken);
        map.put("deviceId", DeviceUtil.getDeviceId());
        RequestHttpClient.post(CustomApp.getInstance(), HttpApi.loginonekey(), GsonUtil.toJsonStr(map), new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                TokenResp tokenResp = gson.fromJson(response, TokenResp.class);
                // The reply is parsed and reported as in password login, through the same
                // onLoginSuc.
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
