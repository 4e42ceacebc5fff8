/*
 * Declares the homepage operations: network requests that report to listeners, loaders that replay
 * cached responses, title loading, an access check, read counting and the car-number call.
 */
package com.zenvavia.jmsmk.module.main.model;

public interface IHomepageModel {
    //请求api
    void reqTopBanner();

    void reqMiddleBanner();

    void reqShortcutApp();

    void reqPersonalApp();

    void reqAnnouncement();

    void reqCardService();

    /**
     * pageIndex is the page number sent to the server for one batch of news.
     */
    void reqToutiaoNews(int pageIndex);

    void reqWeatherInfo();

    //加载缓存
    void loadShortcutAppCacheData();

    void loadTopBannerCacheData();

    void loadMiddleBannerCacheData();

    void loadPersonalAppCacheData();

    void loadAnnouncementCacheData();

    void loadCardServiceCacheData();

    void loadToutiaoNewsCacheData();

    void loadTitleListCacheData();

    //标题
    void reqTitleList();

    void judgeAccessControl();

    //添加头条阅读量
    void addNewsReadNum(String id);

    /**
     * Takes two codes for the car-number request, passed on as query parameters.
     */
    void downOutCarNo(String proCode, String devCode);
}
