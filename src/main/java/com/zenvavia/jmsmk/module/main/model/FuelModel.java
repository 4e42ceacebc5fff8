/*
 * Requests an RSA-derived string for a phone number. Through ApiListener it reports either the
 * caller's URL with that string appended or an error message.
 */
package com.zenvavia.jmsmk.module.main.model;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.resp.PhoneNumRsaResp;

import java.util.HashMap;
import java.util.Map;

public class FuelModel implements IFuelModel {
    private ApiListener apiListener;

    public FuelModel(ApiListener apiListener) {
        this.apiListener = apiListener;
    }

    @Override public void reqRsa(final String parsedUrl, String phoneNum) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phoneNum);
        // Sends a GET with the number as the "mobile" parameter. The outcome arrives
        // asynchronously through this callback, never as a return value of reqRsa.
        RequestHttpClient.get(HttpApi.getRsaString(), map, new HttpResponseCallback() {
            @Override public void onSuccess(String data) {
                PhoneNumRsaResp phoneNumRsaResp = new Gson().fromJson(data, PhoneNumRsaResp.class);
                // A code of 0 means success, and the data is appended directly to parsedUrl: a
                // parsedUrl ending in "p=" with data "abc" gives "...p=abc". Any other code passes
                // the server message on.
                if (phoneNumRsaResp.getCode() == 0) {
                    apiListener.onGetRsaSuc(parsedUrl + phoneNumRsaResp.getData());
                } else {
                    apiListener.onGetRsaFail(phoneNumRsaResp.getMsg());
                }
            }

            // Transport failures also go to onGetRsaFail, so listeners cannot tell them apart from
            // server-side rejections.
            @Override public void onFailure(String message, Throwable e) {
                apiListener.onGetRsaFail(message);
            }

            @Override public void onFinish() {

            }
        });
    }

    public interface ApiListener {

        void onGetRsaSuc(String url);

        void onGetRsaFail(String msg);

    }
}
