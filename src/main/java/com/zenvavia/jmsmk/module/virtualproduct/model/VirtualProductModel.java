/*
 * Sends the two QR-code checks as HTTP GET requests that carry the code as the qrCode parameter,
 * and decodes each JSON reply with Gson. Every outcome goes to the ApiListener given at
 * construction: a success hands back the code with the decoded response, and a failure passes an
 * error message. Nothing is returned to the caller, so results arrive only through the listener
 * callbacks.
 */
package com.zenvavia.jmsmk.module.virtualproduct.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.resp.JudgeQrCodeResp;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;

import java.util.HashMap;
import java.util.Map;

public class VirtualProductModel implements IVirtualProductModel {

    /**
     * Receives the results of both requests; VirtualProductPresenter implements it and forwards
     * each call to the view.
     */
    public interface ApiListener {

        void onJudgeQrCodeSuc(String qrCode, JudgeQrCodeResp judgeQrCodeResp);

        void onJudgeQrCodeFail(String errMsg);

        void onVerifySuc(String qrCode, RespBase respBase);

        void onVerifyFail(String errMsg);
    }

    private ApiListener apiListener;

    public VirtualProductModel(ApiListener listener) {
        this.apiListener = listener;
    }

    @Override
    public void judgeQrCode(final String qrCode) {
        Map<String, String> params = new HashMap<>();
        // The code is passed back in onJudgeQrCodeSuc so the listener knows which scan the reply
        // belongs to.
        params.put("qrCode", qrCode);

        RequestHttpClient.get(HttpApi.judgeQrCode(), params, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                JudgeQrCodeResp resp;
                try {
                    resp = gson.fromJson(response, JudgeQrCodeResp.class);
                } catch (JsonParseException e) {
                    // A response that does not parse is reported through
                    // onJudgeQrCodeFail.
                    apiListener.onJudgeQrCodeFail(e.getMessage());
                    return;
                }
                apiListener.onJudgeQrCodeSuc(qrCode, resp);
            }

            @Override
            public void onFailure(String errMsg, Throwable throwable) {
                apiListener.onJudgeQrCodeFail(errMsg);
            }

            // Nothing is done on finish, because onSuccess and onFailure already report the
            // result.
            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void verify(final String qrCode) {
        Map<String, String> params = new HashMap<>();
        params.put("qrCode", qrCode);

        // Same request shape as judgeQrCode but sent to a different endpoint, and only the common
        // RespBase fields are decoded.
        RequestHttpClient.get(HttpApi.verifyVirtualProduct(), params, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                RespBase resp = gson.fromJson(response, RespBase.class);
                apiListener.onVerifySuc(qrCode, resp);
            }

            @Override
            public void onFailure(String errMsg, Throwable throwable) {
                apiListener.onVerifyFail(errMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
