/*
 * Requests one page of coupons filtered by status. It hands the Gson-parsed GetCouponResp, or the
 * failure message, to the ApiCallback given at construction.
 */
package com.zenvavia.jmsmk.module.card.model;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.resp.GetCouponResp;

import java.util.HashMap;
import java.util.Map;

public class TicketListModel implements ITicketListModel {

    public interface ApiCallback {
        void onGetCouponListSuc(GetCouponResp getCouponResp);

        void onGetCouponListFail(String msg);
    }

    private ApiCallback apiCallback;

    public TicketListModel(ApiCallback apiCallback) {
        this.apiCallback = apiCallback;
    }

    @Override
    public void getCouponList(int type, int nextPageToLoad) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + nextPageToLoad);
        // The page size is fixed at 20 rows per request.
        params.put("rows", "20");
        params.put("status", "" + type);
        RequestHttpClient.get(HttpApi.getCouponList(), params, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {

                Gson gson = new Gson();
                // A parse error throws here before the callback, so neither callback method runs.
                GetCouponResp getCouponResp = gson.fromJson(response, GetCouponResp.class);
                apiCallback.onGetCouponListSuc(getCouponResp);
            }

            @Override
            public void onFailure(String errMsg, Throwable throwable) {
                apiCallback.onGetCouponListFail(errMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
