/*
 * Runs a keyword search over HTTP. searchKeyword builds a request holding the keyword and the
 * latitude and longitude currently stored in Common. It posts that request as JSON to the
 * searchByCondition endpoint and reports the outcome to the SearchApiListener given to the
 * constructor.
 */
package com.zenvavia.jmsmk.module.search.model;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.CustomApp;
import com.zenvavia.jmsmk.common.Common;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.req.PostSearchReq;
import com.zenvavia.jmsmk.net.http.bean.resp.search.SearchResultResp;
import com.zenvavia.jmsmk.util.GsonUtil;

public class SearchModel implements ISearchModel {

    /**
     * Called from the HTTP callbacks without a null check, so the constructor must receive a
     * non-null listener.
     */
    private SearchApiListener apiListener;

    public SearchModel(SearchApiListener apiListener) {
        this.apiListener = apiListener;
    }

    @Override
    public void searchKeyword(String keyword) {

        PostSearchReq req = new PostSearchReq();
        req.setKey(keyword);
        // Coordinates are read when the call starts, so whatever Common holds at that moment is
        // sent.
        req.setLatitude(Common.currentLatitude);
        req.setLongitude(Common.currentLongitude);

        RequestHttpClient.post(CustomApp.getInstance(), HttpApi.searchByCondition(), GsonUtil.toJsonStr(req), new HttpResponseCallback() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(String content) {
                // The body is parsed into SearchResultResp before the listener sees it; a body
                // that is not valid JSON makes Gson throw here instead of reaching onSearchFail.
                SearchResultResp searchResultResp = new Gson().fromJson(content, SearchResultResp.class);
                apiListener.onSearchSuc(searchResultResp);
            }

            @Override
            public void onFailure(String content, Throwable e) {
                // Only the failure content string is passed on; the Throwable is dropped.
                apiListener.onSearchFail(content);
            }
        });
    }

    /**
     * 提供给外部用来处理方法回调的接口
     */
    public interface SearchApiListener {

        void onSearchSuc(SearchResultResp searchResultResp);

        void onSearchFail(String errDesc);
    }
}
