/*
 * Splash-screen data operations, with results reported through the implementation's listener
 * rather than return values.
 */
package com.zenvavia.jmsmk.module.splash.model;

public interface ISplashModel {

    void getAccessToken(String ngRefreshToken);

    void loadTitleList();

    void getSplashAd();
}
