/*
 * Fetches the activity list for location 2 and hands either the parsed response or the failure
 * body to the ApiListener given at construction.
 */
package com.zenvavia.jmsmk.module.main.model;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.resp.ActivityListResp;

import java.util.HashMap;
import java.util.Map;

public class ServiceModel implements IServiceModel{
    private ApiListener apiListener;

    public ServiceModel(ApiListener apiListener){
        this.apiListener = apiListener;
    }

    @Override
    public void getActivityList() {
        Map<String, String> requestDic = new HashMap<>();
        // MainModel sends location 1 to the same endpoint and uses only the first entry; here the
        // whole response is forwarded and its code is not checked.
        requestDic.put("location", "2");

        RequestHttpClient.get(HttpApi.getActivityList(), requestDic, new HttpResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                ActivityListResp resp = new Gson().fromJson(responseBody, ActivityListResp.class);
                apiListener.onGetActivityListSuc(resp);
            }

            @Override
            public void onFailure(String responseBody, Throwable error) {
                apiListener.onGetActivityListFail(responseBody);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public interface ApiListener{
        void onGetActivityListSuc(ActivityListResp resp);
        void onGetActivityListFail(String failDesc);
    }
}
