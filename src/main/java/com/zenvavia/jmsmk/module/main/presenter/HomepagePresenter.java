/*
 * Drives the home screen by turning view requests into data fetches and handing each result to the
 * IHomepageView passed to the constructor. Part of the work goes through three models built in the
 * constructor, whose listener callbacks each relay one success or failure to a matching view
 * method. The other methods send GET requests directly through RequestHttpClient and parse the
 * body with Gson. Most of those also store the raw JSON in SecureSharedPreferences under a fixed
 * key when the parsed code is 0. The only state that changes between calls is orderInfo, which
 * queryOrderInfo sets and the UniPay callback reads back.
 */
package com.zenvavia.jmsmk.module.main.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.module.main.model.FuelModel;
import com.zenvavia.jmsmk.module.main.model.HomepageModel;
import com.zenvavia.jmsmk.module.main.model.IFuelModel;
import com.zenvavia.jmsmk.module.main.model.IHomepageModel;
import com.zenvavia.jmsmk.module.main.view.IHomepageView;
import com.zenvavia.jmsmk.module.pay.unipay.IUniPayModel;
import com.zenvavia.jmsmk.module.pay.unipay.UniPayModel;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.resp.BannerListResp;
import com.zenvavia.jmsmk.net.http.bean.resp.BannerResp;
import com.zenvavia.jmsmk.net.http.bean.resp.CbUserBean;
import com.zenvavia.jmsmk.net.http.bean.resp.ContentBean;
import com.zenvavia.jmsmk.net.http.bean.resp.DownOutCarNoResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeCityConsumptionWrapResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeRecommendationWrapResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeTabResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeTopListResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeTopWrapColorResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeTopWrapFunctionResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeTopWrapResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeWeatherWrapResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HotModelResp;
import com.zenvavia.jmsmk.net.http.bean.resp.JudgeAccessControlResp;
import com.zenvavia.jmsmk.net.http.bean.resp.NoticeListResp;
import com.zenvavia.jmsmk.net.http.bean.resp.PersonalAppResp;
import com.zenvavia.jmsmk.net.http.bean.resp.QueryOrderInfoResp;
import com.zenvavia.jmsmk.net.http.bean.resp.ShortcutAppResp;
import com.zenvavia.jmsmk.net.http.bean.resp.WeatherResp;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomepagePresenter implements IHomepagePresenter {

    private IHomepageModel iHomepageModel;
    /**
     * Every listener and HTTP callback in this class writes to this view, so it must be ready to
     * take results as soon as any request is started.
     */
    private IHomepageView iHomepageView;

    private IFuelModel iFuelModel;

    /**
     * Reports its results through the listener built in the constructor. That listener pairs each
     * answer with orderInfo before passing it on.
     */
    private IUniPayModel iUniPayModel;
    /**
     * Holds only the order number given to the most recent queryOrderInfo call. If two queries
     * overlap, each response is handed to the view with whichever number was stored last.
     */
    private String orderInfo;

    /**
     * The three models are built once here and kept for the presenter's lifetime. Each model
     * reports only through the anonymous listener given here, so every model result reaches the
     * view through one of these forwarding methods.
     */
    public HomepagePresenter(IHomepageView iHomepageView) {
        this.iHomepageView = iHomepageView;

        // The first listener carries network results as success and failure pairs, one pair per
        // home-screen section. Each failure passes only the error message on to the view's
        // matching error method.
        this.iHomepageModel = new HomepageModel(new HomepageModel.HomepageInfoApiListener() {
            @Override
            public void onGetWeatherInfoSuc(WeatherResp rsp) {
                iHomepageView.showWeather(rsp);
            }

            @Override
            public void onGetWeatherInfoFail(String errMsg) {
                iHomepageView.getWeatherErr(errMsg);
            }

            @Override
            public void onGetTopBannerInfoSuc(BannerResp rsp) {
                iHomepageView.showTopBanner(rsp);
            }

            @Override
            public void onGetTopBannerInfoFail(String errMsg) {
                iHomepageView.getTopBannerErr(errMsg);
            }

            @Override
            public void onGetMiddleBannerInfoSuc(BannerResp rsp) {
                iHomepageView.showMiddleBanner(rsp);
            }

            @Override
            public void onGetMiddleBannerInfoFail(String errMsg) {
                iHomepageView.getMiddleBannerErr(errMsg);
            }

            @Override
            public void onGetShortcutAppInfoSuc(ShortcutAppResp rsp) {
                    iHomepageView.showShortcutApp(rsp);
            }

            @Override
            public void onGetShortcutAppInfoFail(String errMsg) {
                iHomepageView.getShortcutAppErr(errMsg);
            }

            @Override
            public void onGetPersonalAppInfoSuc(PersonalAppResp rsp) {
                iHomepageView.showPersonalApp(rsp);
            }

            @Override
            public void onGetPersonalAppInfoFail(String errMsg) {
                iHomepageView.getPersonalAppErr(errMsg);
            }

            @Override
            public void onGetAnnouncementSuc(List<ContentBean> noticeList) {
                iHomepageView.showAnnouncement(noticeList);
            }

            @Override
            public void onGetAnnouncementFail(String errMsg) {
                iHomepageView.getAnnouncementErr(errMsg);
            }

            @Override
            public void onGetCardServiceSuc(BannerResp rsp) {
                iHomepageView.showCardService(rsp);
            }

            @Override
            public void onGetCardServiceFail(String errMsg) {
                iHomepageView.getCardServiceErr(errMsg);
            }

            @Override
            public void onGetToutiaoNewsSuc(int reqPage, List<ContentBean> items) {
                // reqPage is the page number the caller gave to reqToutiaoNews, passed back here
                // so the view can place the items. For example, a request for page 3 comes back as
                // showToutiaoNews(3, items).
                iHomepageView.showToutiaoNews(reqPage, items);
            }

            @Override
            public void onGetToutiaoNewsFail(String errMsg) {
                iHomepageView.getToutiaoNewsErr(errMsg);
            }

            @Override
            public void onJudgeAccessControlSuc(JudgeAccessControlResp rsp) {
                iHomepageView.onJudgeAccessControlSuc(rsp);
            }

            @Override
            public void onJudgeAccessControlFail(String errMsg) {
                iHomepageView.onJudgeAccessControlFail(errMsg);
            }

            @Override
            public void onDownOutCarNoSuc(DownOutCarNoResp rsp) {
                iHomepageView.onDownOutCarNoSuc(rsp);
            }

            @Override
            public void onDownOutCarNoFail(String errMsg) {
                iHomepageView.onDownOutCarNoFail(errMsg);
            }
        }, new HomepageModel.LoadCacheDataListener() {
            // The second listener carries cached data. It has no failure callbacks, and it reuses
            // the same show methods as the network listener, so cached and fresh content are drawn
            // the same way.
            @Override
            public void onLoadTopBannerCacheSuc(BannerResp rsp) {
                iHomepageView.showTopBanner(rsp);
            }

            @Override
            public void onLoadMiddleBannerCacheSuc(BannerResp rsp) {
                iHomepageView.showMiddleBanner(rsp);
            }

            @Override
            public void onLoadShortcutAppCacheSuc(ShortcutAppResp rsp) {
                iHomepageView.showShortcutApp(rsp);
            }

            @Override
            public void onLoadPersonalAppCacheSuc(PersonalAppResp rsp) {
                iHomepageView.showPersonalApp(rsp);
            }

            @Override
            public void onLoadAnnouncementCacheSuc(List<ContentBean> noticeList) {
                iHomepageView.showAnnouncement(noticeList);
            }

            @Override
            public void onLoadCardServiceCacheSuc(BannerResp rsp) {
                iHomepageView.showCardService(rsp);
            }

            @Override
            public void onLoadToutiaoNewsCacheSuc(List<ContentBean> items) {
                // The cache callback has no page number, so cached headline news is always shown
                // as page 1, the same as a fresh first-page result.
                iHomepageView.showToutiaoNews(1, items);
            }

            @Override
            public void onShowMoudleTitle(String middleBannerTitle, String shortcutAppTitle, String personalAppTitle) {
                // Hands all three section titles to the view in a single call.
                iHomepageView.showMoudleTitle(middleBannerTitle, shortcutAppTitle, personalAppTitle);
            }
        });

        // Builds the fuel model. It forwards only the RSA string, or an error message, produced by
        // reqMobileRsa.
        iFuelModel = new FuelModel(new FuelModel.ApiListener() {
            @Override
            public void onGetRsaSuc(String rsa) {
                iHomepageView.getFuelRsaSuc(rsa);
            }

            @Override
            public void onGetRsaFail(String errMsg) {
                iHomepageView.getFuelRsaErr(errMsg);
            }
        });

        iUniPayModel = new UniPayModel(new UniPayModel.ApiListener() {
            @Override
            public void onQueryOrderInfoSuc(QueryOrderInfoResp rsp) {
                // Pairs the response with the order number stored by queryOrderInfo, so the view
                // knows which order the answer belongs to.
                iHomepageView.onQueryOrderInfoSuc(orderInfo, rsp);
            }

            @Override
            public void onQueryOrderInfoFail(String errMsg) {
                iHomepageView.onQueryOrderInfoFail(errMsg);
            }
        });
    }

    @Override
    public void judgeFreecaCbUser(int type) {

        Map<String, String> paramMap = new HashMap<>();
        // The int is sent as its decimal text, so type 2 becomes the query value "2".
        paramMap.put("type", type + "");
        RequestHttpClient.get(HttpApi.freecaCbUser(), paramMap, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // An empty body makes Gson return null, and then nothing is passed to the view.
                CbUserBean cbUserBean = new Gson().fromJson(response, CbUserBean.class);
                if (cbUserBean == null) {
                    return;
                }
                // Logs the data under the tag "mars" before handing the same value to the view.
                Log.d("mars", "judgeFreecaCbUser: " + cbUserBean.getData());
                iHomepageView.getCbUserData(cbUserBean.getData());
            }

            @Override
            public void onFailure(String errMsg, Throwable error) {
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void reqAllServiceData() {
        // Starts eight independent model requests in a fixed order. Each result arrives separately
        // through the network listener, and one failing request does not stop the others. Headline
        // news and access control are not part of this batch.
        iHomepageModel.reqWeatherInfo();
        iHomepageModel.reqShortcutApp();
        iHomepageModel.reqTopBanner();
        iHomepageModel.reqMiddleBanner();
        iHomepageModel.reqPersonalApp();
        iHomepageModel.reqAnnouncement();
        iHomepageModel.reqCardService();
        iHomepageModel.reqTitleList();
    }

    @Override
    public void reqPersonalAppData() {
        // Refreshes only the personal app section, through the same listener callbacks used by
        // reqAllServiceData.
        iHomepageModel.reqPersonalApp();
    }

    @Override
    public void reqMobileRsa(String xdbusercode, String mobiles) {
        // Both values are passed straight to the fuel model. The outcome arrives at getFuelRsaSuc
        // or getFuelRsaErr.
        iFuelModel.reqRsa(xdbusercode, mobiles);
    }

    @Override
    public void reqToutiaoNews(int page) {
        // The page number is echoed back through onGetToutiaoNewsSuc, which lets the view tell a
        // first page from a later one.
        iHomepageModel.reqToutiaoNews(page);
    }

    @Override
    public void loadCacheData() {
        // Loads five cached sections. It does not load the top banner, headline news or section
        // titles, although the cache listener has callbacks for them.
        iHomepageModel.loadAnnouncementCacheData();
        iHomepageModel.loadCardServiceCacheData();
        iHomepageModel.loadMiddleBannerCacheData();
        iHomepageModel.loadPersonalAppCacheData();
        iHomepageModel.loadShortcutAppCacheData();
    }

    @Override
    public void queryOrderInfo(String orderNo) {
        // The order number is stored before the query starts, so it is already in place when
        // onQueryOrderInfoSuc reads it.
        this.orderInfo = orderNo;
        iUniPayModel.queryOrderInfo(orderNo);
    }

    @Override
    public void judgeAccessControl() {
        iHomepageModel.judgeAccessControl();
    }

    @Override
    public void addNewsReadNum(String ddbusercode) {
        iHomepageModel.addNewsReadNum(ddbusercode);
    }

    @Override
    public void downOutCarNo(String carno, String orderNo) {
        iHomepageModel.downOutCarNo(carno, orderNo);
    }

    @Override
    public void queryHotModel1() {
        Map<String, String> paramMap = new HashMap<>();
        // The type is fixed at "1" for this request.
        paramMap.put("type", "1");
        RequestHttpClient.get(HttpApi.appZone(), paramMap, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                HotModelResp rr = new Gson().fromJson(response, HotModelResp.class);
                iHomepageView.hotModel1Succ(rr);
            }

            @Override
            public void onFailure(String errMsg, Throwable error) {

                // On failure the view still gets a freshly constructed, empty HotModelResp.
                // hotModel1Succ is therefore called on both success and failure.
                iHomepageView.hotModel1Succ(new HotModelResp());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void getHeadlmage() {
        // Sends no query parameters, as do the other direct requests below except queryHotModel1
        // and judgeFreecaCbUser.
        RequestHttpClient.get(HttpApi.getHeadlmage(), null, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                HomeTopWrapResp homeTopWrapResp = new Gson().fromJson(response, HomeTopWrapResp.class);
                if (homeTopWrapResp == null) {
                    return;
                }
                // The view receives the parsed response whatever its code, but only a response
                // with code 0 replaces the stored copy.
                iHomepageView.headAppAndImageSucc(homeTopWrapResp);
                if (homeTopWrapResp.getCode() == 0) {
                    // Stores the raw JSON text, not the parsed object, so it can be parsed again
                    // later with the same class.
                    SecureSharedPreferences.putString("Headlmage", response);
                }
            }

            @Override
            public void onFailure(String errMsg, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void ceilingColor() {
        RequestHttpClient.get(HttpApi.ceilingColor(), null, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                HomeTopWrapColorResp homeTopWrapColorResp = new Gson().fromJson(response, HomeTopWrapColorResp.class);
                // Caches the body only when code is 0. The view gets the data part in every case,
                // including a non-zero code.
                if (homeTopWrapColorResp.getCode() == 0) {
                    SecureSharedPreferences.putString("ceilingColor", response);
                }
                iHomepageView.ceilingColorSucc(homeTopWrapColorResp.getData());
            }

            @Override
            public void onFailure(String errMsg, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void getFunctionalAreaInfo() {
        RequestHttpClient.get(HttpApi.getFunctionalAreaInfo(), null, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                HomeTopWrapFunctionResp homeTopWrapResp = new Gson().fromJson(response, HomeTopWrapFunctionResp.class);
                // Like ceilingColor, this caches only code 0 responses but always passes the whole
                // parsed response to the view.
                if (homeTopWrapResp.getCode() == 0) {
                    SecureSharedPreferences.putString("FunctionalAreaInfo", response);
                }
                iHomepageView.homeTopWrapFunctionRespSucc(homeTopWrapResp);
            }

            @Override
            public void onFailure(String errMsg, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void getNoticeList() {
        // On every path the view receives exactly one onGetAnnouncementSuc call. Null means there
        // is nothing to show: an empty or missing list, a non-zero code, an unparsable empty body,
        // or a failed request.
        RequestHttpClient.get(HttpApi.getNoticeList(), null, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                NoticeListResp noticeListResp = new Gson().fromJson(response, NoticeListResp.class);
                if (noticeListResp != null && noticeListResp.getCode() == 0) {
                    // The cache is written before the list is checked. A code 0 response with an
                    // empty list therefore still replaces the stored notice list.
                    SecureSharedPreferences.putString("NoticeList", response);
                    List<ContentBean> apps = noticeListResp.getData();
                    if (apps == null || apps.isEmpty()) {
                        iHomepageView.onGetAnnouncementSuc(null);
                        return;
                    }
                    iHomepageView.onGetAnnouncementSuc(apps);
                } else {
                    // A non-zero code, or a body that parsed to null, leaves the cache as it was
                    // and clears the view's announcements.
                    iHomepageView.onGetAnnouncementSuc(null);
                }

            }

            @Override
            public void onFailure(String errMsg, Throwable error) {

                // Unlike most requests here, a failure is reported to the view, as a null list.
                iHomepageView.onGetAnnouncementSuc(null);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void getActiveBannerList() {
        RequestHttpClient.get(HttpApi.getActiveBannerList(), null, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Logs the whole raw response body under the tag "mars" before parsing it.
                Log.d("mars", "getActiveBannerList onSuccess: " + response);
                BannerListResp bannerListResp = new Gson().fromJson(response, BannerListResp.class);
                // Caches only code 0 responses. The view is given the data list whatever the code.
                if (bannerListResp.getCode() == 0) {
                    SecureSharedPreferences.putString("ActiveBannerList", response);
                }
                iHomepageView.getActiveBannerListSuc(bannerListResp.getData());
            }

            @Override
            public void onFailure(String errMsg, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void getTopList() {
        RequestHttpClient.get(HttpApi.getTopList(), null, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                HomeTopListResp homeTopListResp = new Gson().fromJson(response, HomeTopListResp.class);
                // Same pattern as the banner list: cache on code 0, and always forward the data
                // part.
                if (homeTopListResp.getCode() == 0) {
                    SecureSharedPreferences.putString("TopList", response);
                }
                iHomepageView.getTopListSuc(homeTopListResp.getData());
            }

            @Override
            public void onFailure(String errMsg, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void getThemeColumn() {
        RequestHttpClient.get(HttpApi.getThemeColumn(), null, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                HomeTabResp homeTabResp = new Gson().fromJson(response, HomeTabResp.class);
                // Caches the tab data under the key "ThemeColumn" on code 0. The data is forwarded
                // on every successful response.
                if (homeTabResp.getCode() == 0) {
                    SecureSharedPreferences.putString("ThemeColumn", response);
                }
                iHomepageView.getThemeColumnSuc(homeTabResp.getData());
            }

            @Override
            public void onFailure(String errMsg, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void getConsumption() {
        RequestHttpClient.get(HttpApi.getConsumption(), null, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                HomeCityConsumptionWrapResp homeCityConsumptionWrapResp = new Gson().fromJson(response, HomeCityConsumptionWrapResp.class);
                // Consumption figures are cached on code 0 and forwarded as the data part only.
                if (homeCityConsumptionWrapResp.getCode() == 0) {
                    SecureSharedPreferences.putString("Consumption", response);
                }
                iHomepageView.getConsumptionSuc(homeCityConsumptionWrapResp.getData());
            }

            @Override
            public void onFailure(String errMsg, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void getProductRecommendation() {
        RequestHttpClient.get(HttpApi.getProductRecommendation(), null, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                HomeRecommendationWrapResp homeRecommendationWrapResp = new Gson().fromJson(response, HomeRecommendationWrapResp.class);
                // Recommendations follow the same rule: cache on code 0, then hand the data part
                // to the view.
                if (homeRecommendationWrapResp.getCode() == 0) {
                    SecureSharedPreferences.putString("ProductRecommendation", response);
                }
                iHomepageView.getProductRecommendationSuc(homeRecommendationWrapResp.getData());
            }

            @Override
            public void onFailure(String errMsg, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void getWeather() {
        // This fetch is separate from the model's reqWeatherInfo. It reports through getWeatherSuc
        // rather than showWeather and keeps its own cache under the key "Weather".
        RequestHttpClient.get(HttpApi.getWeather(), null, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                HomeWeatherWrapResp homeWeatherWrapResp = new Gson().fromJson(response, HomeWeatherWrapResp.class);
                if (homeWeatherWrapResp.getCode() == 0) {
                    SecureSharedPreferences.putString("Weather", response);
                }
                iHomepageView.getWeatherSuc(homeWeatherWrapResp.getData());
            }

            @Override
            public void onFailure(String errMsg, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void getSpeedyAll() {
        RequestHttpClient.get(HttpApi.getSpeedyAll(), null, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // This request checks only that the body is non-empty; the response code is never
                // read. Any non-empty body is shown and cached, whatever code it carries.
                if (response != null && response.length() > 0) {
                    ShortcutAppResp shortcutApps = new Gson().fromJson(response, ShortcutAppResp.class);
                    iHomepageView.getSpeedyAllSuc(shortcutApps);

                    SecureSharedPreferences.putString("SpeedyAll", response);

                } else {
                    // A null or empty body tells the view there is no app list and leaves the
                    // cache as it was.
                    iHomepageView.getSpeedyAllSuc(null);
                }
            }

            @Override
            public void onFailure(String errMsg, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
