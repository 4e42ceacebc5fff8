/*
 * Issues three GET requests, for the user's card list, the hot search entries and the card
 * templates, each with an empty parameter map. Each response is parsed with Gson and passed to the
 * ApiCallback given at construction. Only the card list response is also cached, as the raw JSON
 * string under "cardResp" in SecureSharedPreferences. The card list and the templates share the
 * CardListResp type and each has a failure path; hot search reports only success.
 */
package com.zenvavia.jmsmk.module.card.model;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.resp.CardListResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HotSearchBeanWrapResp;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class CardListModel implements ICardListModel {

    public interface ApiCallback {
        void onGetCardListSuc(CardListResp cardListResp);

        void onGetCardListFail(String msg);

        void onHotSearchListSuc(HotSearchBeanWrapResp hotSearchBeanWrapResp);

        void onGetCardTemplateSuc(CardListResp cardListResp);

        void onGetCardTemplateFail(String msg);

    }

    private ApiCallback apiCallback;

    /**
     * The callback is used without a null check in every response handler, so this argument must
     * not be null.
     */
    public CardListModel(ApiCallback apiCallback) {
        this.apiCallback = apiCallback;

    }

    @Override
    public void getCardList() {
        // Empty map: the request carries no query parameters.
        Map<String, String> params = new HashMap<>();
        RequestHttpClient.get(HttpApi.userCardList(), params, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                CardListResp cardListResp = gson.fromJson(response, CardListResp.class);
                // The response is stored only after parsing succeeds and before the callback runs,
                // so a response that fails to parse is not stored, and the cache already holds the
                // new data when onGetCardListSuc fires.
                SecureSharedPreferences.putString("cardResp", response);
                apiCallback.onGetCardListSuc(cardListResp);
            }

            @Override
            public void onFailure(String errMsg, Throwable throwable) {
                apiCallback.onGetCardListFail(errMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void getHotSearch() {
        Map<String, String> params = new HashMap<>();
        RequestHttpClient.get(HttpApi.hotSearch(), params, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                HotSearchBeanWrapResp hotSearchBeanWrapResp = gson.fromJson(response, HotSearchBeanWrapResp.class);
                apiCallback.onHotSearchListSuc(hotSearchBeanWrapResp);
            }

            // Failures go nowhere, since ApiCallback has no hot search failure method.
            @Override
            public void onFailure(String errMsg, Throwable throwable) {
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void getCardTemplate() {
        Map<String, String> params = new HashMap<>();
        RequestHttpClient.get(HttpApi.getCardTemplate(), params, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                // Templates are parsed into the same CardListResp type as the user's card list.
                CardListResp cardListResp = gson.fromJson(response, CardListResp.class);
                apiCallback.onGetCardTemplateSuc(cardListResp);
            }

            @Override
            public void onFailure(String errMsg, Throwable throwable) {
                apiCallback.onGetCardTemplateFail(errMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
