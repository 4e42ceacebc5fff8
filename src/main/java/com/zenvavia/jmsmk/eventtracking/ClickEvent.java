/*
 * Sends three kinds of tracking requests through RequestHttpClient: a GET for a service item
 * click, a POST of a JSON ClickEventReq for a times count, and a GET for a share count. Each call
 * is fire and forget. The callbacks are empty, so neither the response nor a failure reaches the
 * caller.
 */
package com.zenvavia.jmsmk.eventtracking;

import com.zenvavia.jmsmk.CustomApp;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.req.ClickEventReq;
import com.zenvavia.jmsmk.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class ClickEvent implements IClickEvent {


    @Override
    public void uploadSvcItemClickEvent(int id) {

        // Query parameters are strings, so the int id is written in decimal; for example, 7
        // becomes "7".
        Map<String,String> params = new HashMap<>();
        params.put("id",Integer.toString(id));

        RequestHttpClient.get(HttpApi.getActivityClick(), params, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure(String error, Throwable e) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void uploadTimes(String areaType, String area, String type) {
        // The three strings are copied into the request bean unchanged and sent as its JSON form
        // in the POST body.
        ClickEventReq clickEventReq = new ClickEventReq();
        clickEventReq.setAreaType(areaType);
        clickEventReq.setArea(area);
        clickEventReq.setType(type);
        RequestHttpClient.post(CustomApp.getInstance(), HttpApi.getAddTimes(), GsonUtil.toJsonStr(clickEventReq), new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure(String error, Throwable e) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void addShareNum(long id, int shareType) {

        Map<String,String> params = new HashMap<>();
        // String concatenation turns id 42 and shareType 1 into the parameters id="42" and
        // type="1".
        params.put("id", id + "");
        params.put("type", shareType + "");

        RequestHttpClient.get(HttpApi.addShareNum(), params, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure(String error, Throwable e) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
