/*
 * Callbacks through which the home screen receives its data: banners, shortcut and personal apps,
 * news, weather, top-area styling, announcements, consumption data, access control, parking and
 * order queries. Many sources come as a show or Suc method paired with an Err or Fail method that
 * takes a message string. Several have only a success method, so failures for those are never
 * reported through this interface.
 */
package com.zenvavia.jmsmk.module.main.view;

import com.zenvavia.jmsmk.net.http.bean.resp.BannerData;
import com.zenvavia.jmsmk.net.http.bean.resp.BannerResp;
import com.zenvavia.jmsmk.net.http.bean.resp.CityConsumptionWrapRes;
import com.zenvavia.jmsmk.net.http.bean.resp.ContentBean;
import com.zenvavia.jmsmk.net.http.bean.resp.DownOutCarNoResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeRecommendationResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeTabRespItem;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeTopColorResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeTopListItem;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeTopWrapFunctionResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeTopWrapResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeWeatherResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HotModelResp;
import com.zenvavia.jmsmk.net.http.bean.resp.JudgeAccessControlResp;
import com.zenvavia.jmsmk.net.http.bean.resp.PersonalAppResp;
import com.zenvavia.jmsmk.net.http.bean.resp.QueryOrderInfoResp;
import com.zenvavia.jmsmk.net.http.bean.resp.ShortcutAppResp;
import com.zenvavia.jmsmk.net.http.bean.resp.WeatherResp;

import java.util.List;

public interface IHomepageView {
    void getCbUserData(String data);
    void getTopBannerErr(String msg);
    void showTopBanner(BannerResp response);
    void getShortcutAppErr(String msg);
    void showShortcutApp(ShortcutAppResp response);
    void getPersonalAppErr(String msg);
    void showPersonalApp(PersonalAppResp response);
    void getMiddleBannerErr(String msg);
    void showMiddleBanner(BannerResp response);
    void getToutiaoNewsErr(String msg);
    /**
     * total is passed separately from the list of items.
     */
    void showToutiaoNews(int total,List<ContentBean> response);
    void getCardServiceErr(String msg);
    void showCardService(BannerResp response);

    /**
     * Product recommendations have no error method.
     */
    void getProductRecommendationSuc(List<HomeRecommendationResp> response);


    void getFuelRsaErr(String msg);
    void getFuelRsaSuc(String rsaValue);

    /**
     * In this top-of-page group, only weather has an error method; the others report success only.
     */
    void homeTopWrapFunctionRespSucc(HomeTopWrapFunctionResp response);
    void headAppAndImageSucc(HomeTopWrapResp response);
    void ceilingColorSucc(HomeTopColorResp response);
    void getTopListSuc(HomeTopListItem response);
    void getThemeColumnSuc(List<HomeTabRespItem> itemlist);
    void getWeatherSuc(HomeWeatherResp resp);
    void getWeatherErr(String errMsg);
    /**
     * Weather arrives in two response types: HomeWeatherResp through getWeatherSuc and WeatherResp
     * here.
     */
    void showWeather(WeatherResp response);
    void getSpeedyAllSuc(ShortcutAppResp response);
    void hotModel1Succ(HotModelResp resp);

    void getAnnouncementErr(String msg);
    void onGetAnnouncementSuc(List<ContentBean> response);
    /**
     * Consumption data has no error method.
     */
    void getConsumptionSuc(CityConsumptionWrapRes response);

    void onJudgeAccessControlSuc(JudgeAccessControlResp response);
    void onJudgeAccessControlFail(String errMsg);

    void onDownOutCarNoSuc(DownOutCarNoResp response);
    void onDownOutCarNoFail(String errMsg);


    /**
     * orderNo comes with the response, so the implementer can tell which order the reply belongs
     * to.
     */
    void onQueryOrderInfoSuc(String orderNo, QueryOrderInfoResp response);
    void onQueryOrderInfoFail(String errMsg);

    /**
     * Active banners arrive as a plain list with no error method.
     */
    void getActiveBannerListSuc(List<BannerData.Banner> bannerList);

    void showMoudleTitle(String title, String subtitle,String more);

    /**
     * Takes the same list type as onGetAnnouncementSuc, whose failure path is getAnnouncementErr.
     */
    void showAnnouncement(List<ContentBean> response);


}
