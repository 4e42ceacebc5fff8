/*
 * Submits a list of application ids to the server as a JSON POST body and reports the outcome to
 * the EditAppApiListener given at construction. On success, the same id list is passed back
 * alongside the parsed response, so the receiver knows which selection the server accepted.
 */
package com.zenvavia.jmsmk.module.personapp.model;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.CustomApp;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.req.EditAppReq;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.util.GsonUtil;

import java.util.List;

public class EditMyAppModel implements IEditMyAppModel {

    /**
     * Receives every result of editApplicationList and is assigned only in the constructor.
     */
    private EditAppApiListener apiListener;

    public EditMyAppModel(EditAppApiListener apiListener) {
        this.apiListener = apiListener;
    }

    /**
     * appIdList is final so the anonymous callback can capture it and echo it to the listener
     * after the request completes, without keeping it in a field.
     */
    @Override
    public void editApplicationList(final List<Integer> appIdList) {
        // The ids are wrapped in EditAppReq and serialized by GsonUtil, so the server receives an
        // object holding the list rather than a bare array.
        EditAppReq req = new EditAppReq();
        req.setAppIdList(appIdList);
        RequestHttpClient.post(CustomApp.getInstance(), HttpApi.editApp(), GsonUtil.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onSuccess(String res) {
                // The body is parsed as RespBase without inspecting it, and the listener receives
                // it unchanged, so checking a result code is left to the listener.
                RespBase respBase = new Gson().fromJson(res, RespBase.class);

                apiListener.onEditAppSuc(respBase, appIdList);

            }

            @Override
            public void onFailure(String msg, Throwable err) {
                apiListener.onEditAppFail(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }


    public interface EditAppApiListener {

        void onEditAppSuc(RespBase respBase, List<Integer> appIdList);

        void onEditAppFail(String errMsg);

    }
}
