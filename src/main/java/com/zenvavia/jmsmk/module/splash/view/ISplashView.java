/*
 * Callbacks the splash presenter uses to return token refresh, user info and ad results to the
 * screen; failure callbacks carry only a message.
 */
package com.zenvavia.jmsmk.module.splash.view;

import com.zenvavia.jmsmk.net.http.bean.resp.ActivityListData;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenResp;
import com.zenvavia.jmsmk.net.http.bean.resp.UserInfoResp;

public interface ISplashView {

    void onGetNgAccessTokenSuc(TokenResp tokenResp);

    void onGetNgAccessTokenFail(String errMsg);

    void onGetUserInfoSuc(UserInfoResp userInfoResp);

    void onGetUserInfoFail(String errMsg);

    void onGetAdInfoSuc(ActivityListData adData);
}
