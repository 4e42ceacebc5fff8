/*
 * Runs the splash-screen HTTP requests through RequestHttpClient and parses their JSON with Gson.
 * A refresh token is exchanged for an access token, and the result goes to the ApiListener given
 * at construction. The homepage title list is only written to CacheInfoTool. The splash ad is
 * fetched, and its first entry is checked against the last cached ad and its show time before the
 * listener is told to show it. Ad request failures and non-zero codes produce no callback.
 */
package com.zenvavia.jmsmk.module.splash.model;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.module.tool.CacheInfoTool;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.resp.ActivityListData;
import com.zenvavia.jmsmk.net.http.bean.resp.ActivityListResp;
import com.zenvavia.jmsmk.net.http.bean.resp.TitleListResp;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenResp;
import com.zenvavia.jmsmk.util.TimeUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashModel implements ISplashModel {

    /**
     * Called without null checks from the request callbacks, so it must be non-null.
     */
    private ApiListener apiListener;

    public interface ApiListener {
        void getAccessTokenSuc(TokenResp bean);
        void getAccessTokenFail(String errorMsg);

        void onGetAdSuc(ActivityListData bean);
        void onGetAdFail(String errorMsg);
    }

    public SplashModel(ApiListener apiListener) {
        this.apiListener = apiListener;
    }

    public void getAccessToken(String refreshToken) {
        Map<String, String> map = new HashMap<>();
        map.put("ng_refresh_token", refreshToken);

        RequestHttpClient.get(HttpApi.getAccessTokenByRefreshToken(), map, new HttpResponseCallback() {
            @Override
            public void onSuccess(String responseString) {
                // The response is passed on whatever its code is, so the receiver must check the
                // code itself.
                TokenResp resp = new Gson().fromJson(responseString, TokenResp.class);

                resp.getCode();
                apiListener.getAccessTokenSuc(resp);
            }

            @Override
            public void onFailure(String responseString, Throwable t) {
                // Only the raw response string is passed on; the Throwable is dropped.
                apiListener.getAccessTokenFail(responseString);
            }

            @Override
            public void onFinish() {

            }
        }, 5);
    }

    public void loadTitleList() {
        HashMap<String, String> hashMap = new HashMap<>();
        RequestHttpClient.get(HttpApi.getTitleList(), hashMap, new HttpResponseCallback() {
            @Override
            public void onSuccess(String responseString) {
                Gson gson = new Gson();
                TitleListResp resp = gson.fromJson(responseString, TitleListResp.class);
                int code = resp.getCode();
                // A code of 0 means success; any other code, and also a failed request, stores an
                // empty string, so stale titles are cleared rather than kept.
                if (code == 0) {
                    CacheInfoTool.saveHomepageTitleJson(responseString);
                } else {
                    CacheInfoTool.saveHomepageTitleJson("");
                }
            }

            @Override
            public void onFailure(String responseString, Throwable t) {
                CacheInfoTool.saveHomepageTitleJson("");
            }

            @Override
            public void onFinish() {}
        });
    }

    public void getSplashAd() {
        Map<String, String> param = new HashMap<>();
        param.put("location", "3");

        RequestHttpClient.get(HttpApi.getActivityList(), param, new HttpResponseCallback() {
            public void onSuccess(String responseString) {
                Gson gson = new Gson();
                ActivityListResp resp = gson.fromJson(responseString, ActivityListResp.class);
                int code = resp.getCode();
                if (code == 0) {
                    List<ActivityListData> data = resp.getData();

                    // Only the first entry is considered, and an entry with no picture is neither
                    // shown nor cached.
                    if (data != null && data.size() > 0) {
                        String pic = data.get(0).getPic();
                        if (pic != null && pic.length() > 0) {
                            // processAdData must run before the save so that it compares against
                            // the previously cached ad; in the other order it would always compare
                            // the ad with itself.
                            processAdData(data.get(0));
                            CacheInfoTool.saveSplashPageAdJsonStr(new Gson().toJson(data.get(0)));
                        }
                    }
                }
            }

            public void onFailure(String responseString, Throwable t) {
            }

            public void onFinish() {
            }
        });
    }

    // Shows the ad unless the same ad was already shown within its configured number of days.
    private void processAdData(ActivityListData activityData) {
        // A value of 0 means the ad is shown on every launch.
        int showDays = activityData.getDays();
        if (showDays == 0) {
            apiListener.onGetAdSuc(activityData);
            return;
        }

        String lastAdDataJsonStr = CacheInfoTool.pickSplashPageAdJsonStr();
        // No earlier ad has been cached, so this one counts as new.
        if (lastAdDataJsonStr == null || lastAdDataJsonStr.length() == 0) {
            apiListener.onGetAdSuc(activityData);
            return;
        }

        ActivityListData oldActivityData = null;

        // Unparseable cached JSON leaves oldActivityData null, which is treated as no earlier ad.
        try {
            Gson gson = new Gson();
            oldActivityData = gson.fromJson(lastAdDataJsonStr, ActivityListData.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (oldActivityData == null) {
            apiListener.onGetAdSuc(activityData);
            return;
        }

        // A different id means a new ad, which is shown at once regardless of days.
        if (oldActivityData.getId() != activityData.getId()) {
            apiListener.onGetAdSuc(activityData);
            return;
        }

        // The last show time is saved by SplashAdActivity when it shows the ad.
        long lastShowTime = CacheInfoTool.pickSplashPageAdShowTime();
        Date nowTime = new Date(System.currentTimeMillis());
        // For example, with showDays 3: a last show 2 days ago gives 2, which is not greater than
        // 3, so no callback; 3 days also gives none; 4 days shows it.
        int days = TimeUtil.differentDays(new Date(lastShowTime), nowTime);
        if (days > showDays) {
            apiListener.onGetAdSuc(activityData);
            return;
        }
    }
}
