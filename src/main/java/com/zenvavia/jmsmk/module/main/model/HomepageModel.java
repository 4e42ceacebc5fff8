/*
 * Fetches each homepage section over HTTP (top, middle and bottom banners, shortcut and personal
 * apps, announcements, news pages and module titles), parses the JSON body with Gson and reports
 * the result to one of the two listeners given to the constructor. A response with code 0 is
 * stored as raw JSON in SecureSharedPreferences under a fixed key per section. The banner and app
 * requests fall back to that stored JSON when the request fails. The load*CacheData methods read
 * the same keys, so cached content can be shown without a request. Module titles are kept through
 * CacheInfoTool and ordered by ObjSortTool, and they are delivered to loadCacheDataListener even
 * when they come from the network.
 */
package com.zenvavia.jmsmk.module.main.model;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.module.tool.CacheInfoTool;
import com.zenvavia.jmsmk.module.tool.ObjSortTool;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.resp.BannerResp;
import com.zenvavia.jmsmk.net.http.bean.resp.ContentBean;
import com.zenvavia.jmsmk.net.http.bean.resp.ContentData;
import com.zenvavia.jmsmk.net.http.bean.resp.ContentListResp;
import com.zenvavia.jmsmk.net.http.bean.resp.DownOutCarNoResp;
import com.zenvavia.jmsmk.net.http.bean.resp.JudgeAccessControlResp;
import com.zenvavia.jmsmk.net.http.bean.resp.PersonalAppResp;
import com.zenvavia.jmsmk.net.http.bean.resp.ShortcutAppResp;
import com.zenvavia.jmsmk.net.http.bean.resp.TitleListData;
import com.zenvavia.jmsmk.net.http.bean.resp.TitleListResp;
import com.zenvavia.jmsmk.net.http.bean.resp.WeatherResp;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomepageModel implements IHomepageModel {
    /**
     * Receives every req* result. The callbacks call it without a null check, so it must be
     * non-null whenever a request is made.
     */
    private HomepageInfoApiListener homepageInfoApiListener;
    /**
     * Receives the cache-loader results and the module titles. The cache loaders return silently
     * when it is null, but loadTitleListCacheData and reqTitleList call it unchecked.
     */
    private LoadCacheDataListener loadCacheDataListener;

    public HomepageModel(HomepageInfoApiListener homepageInfoApiListener, LoadCacheDataListener loadCacheDataListener) {
        this.homepageInfoApiListener = homepageInfoApiListener;
        this.loadCacheDataListener = loadCacheDataListener;
    }

    @Override
    public void reqTopBanner() {
        // Sends no query parameters. The callback either caches the fresh body or, on failure,
        // replays the last cached body as if it had just arrived.
        RequestHttpClient.get(HttpApi.getTopBanner(), null, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                BannerResp bannerResp = new Gson().fromJson(response, BannerResp.class);
                // Only code 0 bodies are cached, so an error payload never replaces the last good
                // banner. The parsed response is still forwarded whatever its code, so the
                // listener may receive a non-zero code here.
                if (bannerResp.getCode() == 0) {
                    //请求成功后,缓存
                    SecureSharedPreferences.putString("homeTopBanner", response);
                }
                homepageInfoApiListener.onGetTopBannerInfoSuc(bannerResp);
            }

            @Override
            public void onFailure(String errorMsg, Throwable error) {
                // The fallback reports cached data through the success callback, so the listener
                // cannot tell cached data from fresh data. Only a missing or empty cache entry
                // leads to the failure callback with errorMsg.
                String result = SecureSharedPreferences.getString("homeTopBanner");
                if (result != null && result.length() > 0) {
                    BannerResp bannerResp = new Gson().fromJson(result, BannerResp.class);
                    homepageInfoApiListener.onGetTopBannerInfoSuc(bannerResp);
                } else {
                    homepageInfoApiListener.onGetTopBannerInfoFail(errorMsg);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void reqMiddleBanner() {
        // Uses the same cache-and-fallback pattern as reqTopBanner, under the key
        // homeMiddleBanner, which loadMiddleBannerCacheData reads back.
        RequestHttpClient.get(HttpApi.getMiddleBanner(), null, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                BannerResp bannerResp = new Gson().fromJson(response, BannerResp.class);
                if (bannerResp.getCode() == 0) {
                    //请求成功后,缓存
                    SecureSharedPreferences.putString("homeMiddleBanner", response);
                }
                homepageInfoApiListener.onGetMiddleBannerInfoSuc(bannerResp);
            }

            @Override
            public void onFailure(String errorMsg, Throwable error) {
                String result = SecureSharedPreferences.getString("homeMiddleBanner");
                if (result != null && result.length() > 0) {
                    BannerResp bannerResp = new Gson().fromJson(result, BannerResp.class);
                    homepageInfoApiListener.onGetMiddleBannerInfoSuc(bannerResp);
                } else {
                    homepageInfoApiListener.onGetMiddleBannerInfoFail(errorMsg);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void reqShortcutApp() {
        // Writes the homeShortCutApp key that loadShortcutAppCacheData reads, so the two strings
        // must stay identical for the cache to be found.
        RequestHttpClient.get(HttpApi.getShortCutApp(), null, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                ShortcutAppResp shortcutAppResp = new Gson().fromJson(response, ShortcutAppResp.class);
                if (shortcutAppResp.getCode() == 0) {
                    SecureSharedPreferences.putString("homeShortCutApp", response);
                }
                homepageInfoApiListener.onGetShortcutAppInfoSuc(shortcutAppResp);
            }

            @Override
            public void onFailure(String errorMsg, Throwable error) {
                String result = SecureSharedPreferences.getString("homeShortCutApp");
                if (result != null && result.length() > 0) {
                    ShortcutAppResp shortcutAppResp = new Gson().fromJson(result, ShortcutAppResp.class);
                    homepageInfoApiListener.onGetShortcutAppInfoSuc(shortcutAppResp);
                } else {
                    homepageInfoApiListener.onGetShortcutAppInfoFail(errorMsg);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void reqPersonalApp() {
        // Uses the cache-and-fallback pattern under homePersonalApp, the key shared with
        // loadPersonalAppCacheData.
        RequestHttpClient.get(HttpApi.getPersonalApp(), null, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                PersonalAppResp personalAppResp = new Gson().fromJson(response, PersonalAppResp.class);
                if (personalAppResp.getCode() == 0) {
                    SecureSharedPreferences.putString("homePersonalApp", response);
                }
                homepageInfoApiListener.onGetPersonalAppInfoSuc(personalAppResp);
            }

            @Override
            public void onFailure(String errorMsg, Throwable error) {
                String result = SecureSharedPreferences.getString("homePersonalApp");
                if (result != null && result.length() > 0) {
                    PersonalAppResp personalAppResp = new Gson().fromJson(result, PersonalAppResp.class);
                    homepageInfoApiListener.onGetPersonalAppInfoSuc(personalAppResp);
                } else {
                    homepageInfoApiListener.onGetPersonalAppInfoFail(errorMsg);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void reqAnnouncement() {
        // Uses the same endpoint as reqToutiaoNews, which differs by sending type 2. This call
        // always asks for page 1 with 100 rows, which matches the 100-item cap applied to the
        // result below.
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("channel", "2");
        params.put("page", "1");
        params.put("rows", "100");
        params.put("releaseLocation", "1");
        RequestHttpClient.get(HttpApi.getAnnouncement(), params, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                ContentListResp contentListResp = new Gson().fromJson(response, ContentListResp.class);
                // Unlike the banner handlers, this one null-checks the parsed response. A non-zero
                // code, null data or an empty list is reported as success with a null list rather
                // than as failure.
                if (contentListResp != null && contentListResp.getCode() == 0) {
                    SecureSharedPreferences.putString("homeAnnouncement", response);
                    ContentData contentData = contentListResp.getData();
                    if (contentData != null && contentData.getList() != null && contentData.getList().size() > 0) {
                        // Caps the delivered list at 100 items. subList returns a view of the
                        // parsed list, so a 120-item response passes entries 0 to 99.
                        if (contentData.getList().size() > 100) {
                            homepageInfoApiListener.onGetAnnouncementSuc(contentData.getList().subList(0, 100));
                        } else {
                            homepageInfoApiListener.onGetAnnouncementSuc(contentData.getList());
                        }
                    } else {
                        homepageInfoApiListener.onGetAnnouncementSuc(null);
                    }
                } else {
                    homepageInfoApiListener.onGetAnnouncementSuc(null);
                }

            }

            @Override
            public void onFailure(String errorMsg, Throwable error) {
                // There is no cache fallback here: a failed request goes straight to the failure
                // callback even when homeAnnouncement holds data. That copy is read only by
                // loadAnnouncementCacheData.
                homepageInfoApiListener.onGetAnnouncementFail(errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void reqCardService() {
        // Fetches the bottom banner endpoint and caches it under homeBottomBanner, which
        // loadCardServiceCacheData reads back. It falls back to that cache on failure, like the
        // other banners.
        RequestHttpClient.get(HttpApi.getBottomBanner(), null, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                BannerResp bannerResp = new Gson().fromJson(response, BannerResp.class);
                if (bannerResp.getCode() == 0) {
                    //请求成功后,缓存
                    SecureSharedPreferences.putString("homeBottomBanner", response);
                }
                homepageInfoApiListener.onGetCardServiceSuc(bannerResp);
            }

            @Override
            public void onFailure(String errorMsg, Throwable error) {
                String result = SecureSharedPreferences.getString("homeBottomBanner");
                if (result != null && result.length() > 0) {
                    BannerResp bannerResp = new Gson().fromJson(result, BannerResp.class);
                    homepageInfoApiListener.onGetCardServiceSuc(bannerResp);
                } else {
                    homepageInfoApiListener.onGetCardServiceFail(errorMsg);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void reqToutiaoNews(int pageIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("channel", "2");
        // pageIndex is sent as a decimal string with 5 rows per page, so pageIndex 3 sends page=3
        // and rows=5.
        params.put("page", pageIndex + "");
        params.put("rows", "5");
        RequestHttpClient.get(HttpApi.getAnnouncement(), params, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                ContentListResp contentListResp = new Gson().fromJson(response, ContentListResp.class);
                if (contentListResp != null && contentListResp.getCode() == 0) {
                    // Each successful page overwrites homeNews, so the cache holds only the most
                    // recently fetched page, not every page loaded so far.
                    SecureSharedPreferences.putString("homeNews", response);
                    ContentData contentData = contentListResp.getData();
                    if (contentData != null && contentData.getList() != null && contentData.getList().size() > 0) {
                        // Passes back the server's currPage instead of pageIndex. An empty list or
                        // a non-zero code is reported as page 0 with a null list.
                        homepageInfoApiListener.onGetToutiaoNewsSuc(contentData.getCurrPage(), contentData.getList());
                    } else {
                        homepageInfoApiListener.onGetToutiaoNewsSuc(0, null);
                    }
                } else {
                    homepageInfoApiListener.onGetToutiaoNewsSuc(0, null);
                }
            }

            @Override
            public void onFailure(String errorMsg, Throwable error) {
                // A failed page is not replaced by the cached homeNews copy, and the failure
                // message goes straight to the listener.
                homepageInfoApiListener.onGetToutiaoNewsFail(errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void reqWeatherInfo() {

    }

    @Override
    public void loadShortcutAppCacheData() {
        // With no cache listener, nothing is read and no callback fires. Every cache loader except
        // loadTitleListCacheData has this guard.
        if (loadCacheDataListener == null) {
            return;
        }
        String shortcutAppStr = SecureSharedPreferences.getString("homeShortCutApp");
        // A missing or empty entry is reported as null through the same success callback, so the
        // receiver must accept null.
        if (shortcutAppStr != null && shortcutAppStr.length() > 0) {
            ShortcutAppResp shortcutAppResp = new Gson().fromJson(shortcutAppStr, ShortcutAppResp.class);
            loadCacheDataListener.onLoadShortcutAppCacheSuc(shortcutAppResp);
        } else {
            loadCacheDataListener.onLoadShortcutAppCacheSuc(null);
        }
    }

    @Override
    public void loadTopBannerCacheData() {
        if (loadCacheDataListener == null) {
            return;
        }
        // Reads the body that reqTopBanner saved. Because only code 0 bodies are saved, a non-null
        // result here came from a code 0 response.
        String topBannerStr = SecureSharedPreferences.getString("homeTopBanner");
        if (topBannerStr != null && topBannerStr.length() > 0) {
            BannerResp bannerResp = new Gson().fromJson(topBannerStr, BannerResp.class);
            loadCacheDataListener.onLoadTopBannerCacheSuc(bannerResp);
        } else {
            loadCacheDataListener.onLoadTopBannerCacheSuc(null);
        }
    }

    @Override
    public void loadMiddleBannerCacheData() {
        if (loadCacheDataListener == null) {
            return;
        }
        // Reads back the homeMiddleBanner body saved by reqMiddleBanner, passing null when none is
        // stored.
        String middleBannerStr = SecureSharedPreferences.getString("homeMiddleBanner");
        if (middleBannerStr != null && middleBannerStr.length() > 0) {
            BannerResp bannerResp = new Gson().fromJson(middleBannerStr, BannerResp.class);
            loadCacheDataListener.onLoadMiddleBannerCacheSuc(bannerResp);
        } else {
            loadCacheDataListener.onLoadMiddleBannerCacheSuc(null);
        }
    }

    @Override
    public void loadPersonalAppCacheData() {
        if (loadCacheDataListener == null) {
            return;
        }
        // Reads back the homePersonalApp body saved by reqPersonalApp, passing null when none is
        // stored.
        String personalAppStr = SecureSharedPreferences.getString("homePersonalApp");
        if (personalAppStr != null && personalAppStr.length() > 0) {
            PersonalAppResp personalAppResp = new Gson().fromJson(personalAppStr, PersonalAppResp.class);
            loadCacheDataListener.onLoadPersonalAppCacheSuc(personalAppResp);
        } else {
            loadCacheDataListener.onLoadPersonalAppCacheSuc(null);
        }
    }

    @Override
    public void loadAnnouncementCacheData() {
        if (loadCacheDataListener == null) {
            return;
        }
        String announcementStr = SecureSharedPreferences.getString("homeAnnouncement");
        if (announcementStr != null && announcementStr.length() > 0) {
            // The cached text is the full raw response body, so the code, empty-list and 100-item
            // checks of reqAnnouncement are repeated here.
            ContentListResp contentListResp = new Gson().fromJson(announcementStr, ContentListResp.class);
            if (contentListResp != null && contentListResp.getCode() == 0) {
                ContentData contentData = contentListResp.getData();
                if (contentData != null && contentData.getList() != null && contentData.getList().size() > 0) {
                    if (contentData.getList().size() > 100) {
                        loadCacheDataListener.onLoadAnnouncementCacheSuc(contentData.getList().subList(0, 100));
                    } else {
                        loadCacheDataListener.onLoadAnnouncementCacheSuc(contentData.getList());
                    }
                } else {
                    loadCacheDataListener.onLoadAnnouncementCacheSuc(null);
                }
            } else {
                loadCacheDataListener.onLoadAnnouncementCacheSuc(null);
            }
        } else {
            loadCacheDataListener.onLoadAnnouncementCacheSuc(null);
        }
    }

    @Override
    public void loadCardServiceCacheData() {
        if (loadCacheDataListener == null) {
            return;
        }
        // Reads the homeBottomBanner key, the key reqCardService writes, despite the card-service
        // naming of this method.
        String cardServiceStr = SecureSharedPreferences.getString("homeBottomBanner");
        if (cardServiceStr != null && cardServiceStr.length() > 0) {
            BannerResp bannerResp = new Gson().fromJson(cardServiceStr, BannerResp.class);
            loadCacheDataListener.onLoadCardServiceCacheSuc(bannerResp);
        } else {
            loadCacheDataListener.onLoadCardServiceCacheSuc(null);
        }
    }

    @Override
    public void loadToutiaoNewsCacheData() {
        if (loadCacheDataListener == null) {
            return;
        }
        String newsStr = SecureSharedPreferences.getString("homeNews");
        if (newsStr != null && newsStr.length() > 0) {
            // Delivers only the list of the last cached page. The page number stored in that body
            // is not passed on.
            ContentListResp contentListResp = new Gson().fromJson(newsStr, ContentListResp.class);
            if (contentListResp != null && contentListResp.getCode() == 0) {
                ContentData contentData = contentListResp.getData();
                if (contentData != null && contentData.getList() != null && contentData.getList().size() > 0) {
                    loadCacheDataListener.onLoadToutiaoNewsCacheSuc(contentData.getList());
                } else {
                    loadCacheDataListener.onLoadToutiaoNewsCacheSuc(null);
                }
            } else {
                loadCacheDataListener.onLoadToutiaoNewsCacheSuc(null);
            }
        } else {
            loadCacheDataListener.onLoadToutiaoNewsCacheSuc(null);
        }
    }

    @Override
    public void loadTitleListCacheData() {
        // These defaults are used when there is no cached title JSON or it has no entries. They
        // also fill any of the first three slots whose name is null or empty.
        String title1 = "市民卡服务";
        String title2 = "优惠资讯";
        String title3 = "生活资讯";

        // Title JSON comes from CacheInfoTool, not from SecureSharedPreferences. In this class,
        // reqTitleList only ever saves an empty string to it.
        String cacheApiJson = CacheInfoTool.pickHomepageTitleJson();
        if (cacheApiJson == null || cacheApiJson.length() == 0) {
            loadCacheDataListener.onShowMoudleTitle(title1, title2, title3);
            return;
        }
        //json转实体
        TitleListResp titleListResp = new Gson().fromJson(cacheApiJson, TitleListResp.class);

        //整个数据为0时,则显示默认标题
        List<TitleListData> titleDataList = titleListResp.getData();
        // A null or empty data list sends all three defaults and skips the sorting.
        if (titleDataList == null || titleDataList.size() == 0) {
            loadCacheDataListener.onShowMoudleTitle(title1, title2, title3);
            return;
        }

        // Titles are taken by position after sorting: indexes 0, 1 and 2 fill title1 to title3,
        // and later entries are ignored. For example, sorted names A, empty, C, D give A, the
        // second default, then C; D is dropped.
        List<TitleListData> dataList = ObjSortTool.sortHomepageTitleList(titleDataList);//对标题list排序
        for (int i = 0; i < dataList.size(); i++) {
            TitleListData titleListData = dataList.get(i);
            String name = titleListData.getName();
            if (name != null && name.length() != 0) {
                switch (i) {
                    case 0:
                        title1 = name;
                        break;
                    case 1:
                        title2 = name;
                        break;
                    case 2:
                        title3 = name;
                        break;
                    default:
                        break;
                }
            }
        }

        loadCacheDataListener.onShowMoudleTitle(title1, title2, title3);
    }

    @Override
    public void reqTitleList() {
        HashMap<String, String> params = new HashMap<>();

        // Sends an empty parameter map. The result goes to loadCacheDataListener, not
        // homepageInfoApiListener.
        RequestHttpClient.get(HttpApi.getTitleList(), params, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                TitleListResp titleListResp = new Gson().fromJson(response, TitleListResp.class);
                // On code 0 this repeats the default-and-position logic of loadTitleListCacheData
                // on the fresh list but does not save the response.
                if (titleListResp.getCode() == 0) {
                    String title1 = "市民卡服务";
                    String title2 = "优惠资讯";
                    String title3 = "生活资讯";

                    List<TitleListData> titleDataList = titleListResp.getData();
                    if (titleDataList == null || titleDataList.size() == 0) {
                        loadCacheDataListener.onShowMoudleTitle(title1, title2, title3);
                        return;
                    }

                    List<TitleListData> dataList = ObjSortTool.sortHomepageTitleList(titleDataList);//对标题list排序
                    for (int i = 0; i < dataList.size(); i++) {
                        TitleListData titleListData = dataList.get(i);
                        String name = titleListData.getName();
                        if (name != null && name.length() != 0) {
                            switch (i) {
                                case 0:
                                    title1 = name;
                                    break;
                                case 1:
                                    title2 = name;
                                    break;
                                case 2:
                                    title3 = name;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    loadCacheDataListener.onShowMoudleTitle(title1, title2, title3);
                } else {
                    // A non-zero code clears the cached title JSON, so a later
                    // loadTitleListCacheData shows the defaults. No titles are sent to the
                    // listener here.
                    CacheInfoTool.saveHomepageTitleJson("");
                }
            }

            @Override
            public void onFailure(String errorMsg, Throwable error) {
                // A failed request also clears the cached titles and notifies no listener.
                CacheInfoTool.saveHomepageTitleJson("");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void judgeAccessControl() {
        HashMap<String, String> params = new HashMap<>();

        // Forwards the parsed response whatever its code and caches nothing, leaving the listener
        // to interpret the result.
        RequestHttpClient.get(HttpApi.accessControlJudge(), params, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                JudgeAccessControlResp judgeAccessControlResp = new Gson().fromJson(response, JudgeAccessControlResp.class);
                homepageInfoApiListener.onJudgeAccessControlSuc(judgeAccessControlResp);
            }

            @Override
            public void onFailure(String errorMsg, Throwable error) {
                homepageInfoApiListener.onJudgeAccessControlFail(errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void addNewsReadNum(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Sends the news id to the read-count endpoint. All three callbacks are empty, so the
        // outcome reaches no listener.
        RequestHttpClient.get(HttpApi.addReadNum(), params, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure(String errorMsg, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void downOutCarNo(String proCode, String devCode) {
        Map<String, String> params = new HashMap<>();
        // The proCode and devCode arguments are sent under the parameter names parkCode and
        // equipCode.
        params.put("parkCode", proCode);
        params.put("equipCode", devCode);
        RequestHttpClient.get(HttpApi.downOutCarNo(), params, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DownOutCarNoResp downOutCarNoResp = new Gson().fromJson(response, DownOutCarNoResp.class);
                // The response is forwarded whatever its code, and nothing is cached.
                homepageInfoApiListener.onDownOutCarNoSuc(downOutCarNoResp);
            }

            @Override
            public void onFailure(String errorMsg, Throwable error) {
                homepageInfoApiListener.onDownOutCarNoFail(errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Each section has a Suc and Fail pair. The banner and app Suc callbacks may carry either
     * fresh or cached data.
     */
    public interface HomepageInfoApiListener {
        /**
         * Fresh data may have a non-zero code, while cached fallback data had code 0 when it was
         * saved.
         */
        void onGetTopBannerInfoSuc(BannerResp bannerInfo);

        void onGetTopBannerInfoFail(String errorMsg);

        void onGetMiddleBannerInfoSuc(BannerResp bannerInfo);

        void onGetMiddleBannerInfoFail(String errorMsg);

        void onGetShortcutAppInfoSuc(ShortcutAppResp shortcutAppInfoResp);

        void onGetShortcutAppInfoFail(String errorMsg);

        void onGetPersonalAppInfoSuc(PersonalAppResp personalAppInfoResp);

        void onGetPersonalAppInfoFail(String errorMsg);

        /**
         * The list may be null and holds at most 100 items.
         */
        void onGetAnnouncementSuc(List<ContentBean> announcementList);

        void onGetAnnouncementFail(String errorMsg);

        void onGetCardServiceSuc(BannerResp cardServiceInfo);

        void onGetCardServiceFail(String errorMsg);

        /**
         * currPage is the server's page number, or 0 with a null list when the response had a
         * non-zero code or no items.
         */
        void onGetToutiaoNewsSuc(int currPage, List<ContentBean> toutiaoNewsList);

        void onGetToutiaoNewsFail(String errorMsg);

        void onGetWeatherInfoSuc(WeatherResp weatherInfo);

        void onGetWeatherInfoFail(String errorMsg);

        void onJudgeAccessControlSuc(JudgeAccessControlResp judgeAccessControlResp);

        void onJudgeAccessControlFail(String errorMsg);

        void onDownOutCarNoSuc(DownOutCarNoResp downOutCarNoResp);

        void onDownOutCarNoFail(String errorMsg);
    }

    //回调
    public interface LoadCacheDataListener {
        //本地缓存
        void onLoadShortcutAppCacheSuc(ShortcutAppResp shortcutAppResp);

        /**
         * Called with null when no top banner body is cached.
         */
        void onLoadTopBannerCacheSuc(BannerResp topBannerResp);

        void onLoadMiddleBannerCacheSuc(BannerResp middleBannerResp);

        void onLoadPersonalAppCacheSuc(PersonalAppResp personalAppResp);

        /**
         * The list is null when nothing usable is cached, and otherwise holds at most 100 items.
         */
        void onLoadAnnouncementCacheSuc(List<ContentBean> contentBeanList);

        void onLoadCardServiceCacheSuc(BannerResp cardServiceResp);

        /**
         * The list is null when nothing usable is cached and comes from the most recently cached
         * page only.
         */
        void onLoadToutiaoNewsCacheSuc(List<ContentBean> toutiaoNewsList);

        /**
         * All three titles are always non-null, each defaulted per slot when no usable name
         * exists.
         */
        void onShowMoudleTitle(String text1, String text2, String text3);
    }
}
