/*
 * Sends two HTTP lookups and hands each parsed result to the ApiListener passed to the
 * constructor. parseThirdUrl POSTs a JSON body built from ParseUrlReq, and parseThirdPartyApp
 * sends a GET with jumpId and jumpType as parameters. On success the response string is turned
 * into a response bean with Gson; on failure only the error message is passed on. The listener is
 * used without a null check, so it must be set for any response to be delivered.
 */
package com.zenvavia.jmsmk.module.browser.model;

import android.util.Log;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.CustomApp;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.req.ParseUrlReq;
import com.zenvavia.jmsmk.net.http.bean.resp.ParseThridPartyAppResp;
import com.zenvavia.jmsmk.net.http.bean.resp.ParseUrlResp;
import com.zenvavia.jmsmk.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class UrlModel implements IUrlModel {

    /**
     * Success and failure methods come in pairs, one pair per request; failures carry only the
     * message text.
     */
    public interface ApiListener {
        // 接口
        void onParseUrlSuc(ParseUrlResp parseUrlResp);
        void onParseUrlFail(String msg);
        void onParseThirdPartyAppSuc(String jumpType,ParseThridPartyAppResp parseThridPartyAppResp);
        void onParseThirdPartyFail(String msg);
    }

    private ApiListener apiListener;

    // 构造器
    public UrlModel(ApiListener apiListener){
        this.apiListener=apiListener;
    }

    @Override
    public void parseThirdUrl(String term) {
        ParseUrlReq parseUrlReq=new ParseUrlReq();
        // The term goes into the request's type field, and GsonUtil serializes the object into the
        // JSON body.
        parseUrlReq.setType(term);
        RequestHttpClient.post(CustomApp.getInstance(), HttpApi.getThirdUrl(), GsonUtil.toJsonStr(parseUrlReq), new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i("--->", "onSuccess: "+response);
                Gson gson = new Gson();
                // Malformed JSON makes fromJson throw here, so the listener is not called for that
                // response.
                ParseUrlResp parseUrlResp = gson.fromJson(response, ParseUrlResp.class);
                apiListener.onParseUrlSuc(parseUrlResp);
            }

            @Override
            public void onFailure(String errMsg, Throwable throwable) {
                Log.i("--->", "onFailure: "+errMsg);
                apiListener.onParseUrlFail(errMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void parseThirdPartyApp(String jumpId,String jumpType) {
        Map<String, String> params = new HashMap<>();
        params.put("jumpId",jumpId);
        params.put("jumpType",jumpType);
        RequestHttpClient.get(HttpApi.getBizJumpXcx(), params, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i("--->", "onSuccess: "+response);
                Gson gson = new Gson();
                ParseThridPartyAppResp parseThridPartyAppResp = gson.fromJson(response, ParseThridPartyAppResp.class);
                // jumpType is the value captured from the call, echoed back so the receiver can
                // tell which request this answer belongs to.
                apiListener.onParseThirdPartyAppSuc(jumpType,parseThridPartyAppResp);
            }

            @Override
            public void onFailure(String errMsg, Throwable throwable) {
                Log.i("--->", "onFailure: "+errMsg);
                apiListener.onParseThirdPartyFail(errMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
