/*
 * Downloads the full application catalogue and regroups it for display. The catalogue arrives as a
 * data object whose keys are category names and whose values are arrays of apps. Each key becomes
 * one MyAppItem holding that name and its parsed app list, and the finished list goes to the
 * AllAppApiListener given at construction. Transport failures go to the failure callback instead.
 */
package com.zenvavia.jmsmk.module.personapp.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.resp.MyAppItem;
import com.zenvavia.jmsmk.net.http.bean.resp.PersonalApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAppModel implements IMyAppModel {


    public MyAppModel(AllAppApiListener apiListener) {
        this.apiListener = apiListener;
    }

    private AllAppApiListener apiListener;


    @Override
    public void reqAllApp() {
        RequestHttpClient.get(HttpApi.getAllApp(), null, new HttpResponseCallback() {
            @Override
            public void onSuccess(String res) {

                // The envelope is read with org.json because the data object is walked key by key
                // rather than mapped onto a fixed class.
                try {
                    JSONObject object = new JSONObject(res);
                    int code = object.getInt("code");
                    // Only code 0 produces a callback. For any other code, and for a JSONException
                    // such as a missing data field, neither listener method is called.
                    if (code == 0) {
                        JSONObject jsonObj = object.getJSONObject("data");
                        Iterator<String> iterator = jsonObj.keys();

                        List<MyAppItem> list = new ArrayList<>();
                        // For example, data {"Life":[a,b],"Travel":[c]} yields two items: typeName
                        // Life with two apps, and typeName Travel with one app.
                        while (iterator.hasNext()) {
                            String key = iterator.next() + "";
                            JSONArray array = jsonObj.getJSONArray(key);

                            Gson gson = new Gson();
                            // The TypeToken keeps the generic element type, so Gson builds
                            // PersonalApp objects instead of untyped maps. The array is first
                            // turned back into text because Gson parses strings here.
                            List<PersonalApp> personalApps = gson.fromJson(array.toString(), new TypeToken<List<PersonalApp>>() {
                            }.getType());

                            MyAppItem item = new MyAppItem();
                            item.setTypeName(key);
                            item.setAppList(personalApps);
                            list.add(item);
                        }

                        apiListener.onGetMyAppSuc(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String msg, Throwable err) {

                apiListener.onGetMyAppFail(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }


    public interface AllAppApiListener {

        void onGetMyAppSuc(List<MyAppItem> list);

        void onGetMyAppFail(String errMsg);

    }
}
