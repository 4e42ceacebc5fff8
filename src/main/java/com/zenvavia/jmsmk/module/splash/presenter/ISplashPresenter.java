/*
 * Splash-screen actions the view can request; results come back through ISplashView callbacks.
 */
package com.zenvavia.jmsmk.module.splash.presenter;

public interface ISplashPresenter {

    void getAccessToken(String ngRefreshToken);

    void getUserInfo();

    void reqTitleList();

    void reqAdData();
}
