/*
 * Backs the settings screen with four operations: logout, account deletion, counting the cache
 * size and clearing the cache. Each one reports back through the single LogoutApiListener given at
 * construction. Logout and deletion go through RequestHttpClient with the application context and
 * parse the body as RespBase. They clear local account data only when the code is 0, and then pass
 * the response to the listener whatever its code. The cache operations each run on a new thread
 * and call the listener from that thread, so callers must not assume they are on the main thread.
 */
package com.zenvavia.jmsmk.module.setting.model;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.CustomApp;
import com.zenvavia.jmsmk.module.tool.LoginStatusMgr;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.req.LogoutReq;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.util.GlideCacheHelper;
import com.zenvavia.jmsmk.util.GsonUtil;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;

import java.util.HashMap;

public class SettingModel implements ISettingModel {

    /**
     * Receives every result of this model; it must not be null, since every callback calls it
     * without a check.
     */
    private LogoutApiListener logoutApiListener;

    public SettingModel(LogoutApiListener logoutApiListener) {
        this.logoutApiListener = logoutApiListener;
    }

    @Override
    public void logout() {
        LogoutReq req = new LogoutReq();
        // The refresh token is read from secure preferences now, before the request is sent and
        // before any clearing of account data.
        req.setNgRefreshToken(SecureSharedPreferences.getString("ngRefreshToken"));
        RequestHttpClient.post(CustomApp.getInstance(), HttpApi.logout(), GsonUtil.toJsonStr(req), new HttpResponseCallback() {
            @Override
            public void onSuccess(String content) {
                RespBase logoutResp = new Gson().fromJson(content, RespBase.class);
                // Code 0 is the only case that wipes local account state; any other code still
                // reaches onLogoutSuc, so the listener must check the code itself.
                if (logoutResp.getCode() == 0) {
                    LoginStatusMgr.getInstance().clearAccoutData();
                }
                logoutApiListener.onLogoutSuc(logoutResp);
            }

            @Override
            public void onFailure(String error_msg, Throwable throwable) {
                logoutApiListener.onLogoutFail(error_msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void countCache() {
        // Counting runs off the calling thread, and onCountCache is invoked on this worker thread
        // rather than the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String cacheSize = GlideCacheHelper.getInstance().getCacheSize(CustomApp.getInstance());
                logoutApiListener.onCountCache(cacheSize);
            }
        }).start();
    }

    @Override
    public void clearCache() {
        // Clearing also runs on its own worker thread; onClearCacheCompleted fires from it only
        // after clearImageAllCache returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlideCacheHelper.getInstance().clearImageAllCache(CustomApp.getInstance());
                logoutApiListener.onClearCacheCompleted();
            }
        }).start();
    }

    @Override
    public void deleteAccount() {
        // The delete request carries no URL parameters, but an empty map is still passed rather
        // than null.
        HashMap<String, String> urlParams = new HashMap<>();
        RequestHttpClient.delete(CustomApp.getInstance(), HttpApi.delAcc(), urlParams, new HttpResponseCallback() {
            @Override
            public void onSuccess(String content) {
                RespBase delAccResp = new Gson().fromJson(content, RespBase.class);
                // As with logout, only code 0 clears local account data, and the response is
                // forwarded to onDelAccSuc either way.
                if (delAccResp.getCode() == 0) {
                    LoginStatusMgr.getInstance().clearAccoutData();
                }
                logoutApiListener.onDelAccSuc(delAccResp);
            }

            @Override
            public void onFailure(String error_msg, Throwable throwable) {
                logoutApiListener.onDelAccFail(error_msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public interface LogoutApiListener {
        void onLogoutSuc(RespBase respBase);
        void onLogoutFail(String error_msg);
        void onCountCache(String cacheSize);
        void onClearCacheCompleted();
        void onDelAccSuc(RespBase respBase);
        void onDelAccFail(String error_msg);
    }

}
