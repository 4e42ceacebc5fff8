/*
 * Declares the operations the home screen can ask of its presenter. Each one starts a fetch or a
 * cache load, and the results come back through the view, not through return values.
 * HomepagePresenter is the implementation shown. Some methods trigger the model-backed requests;
 * the rest trigger direct requests whose raw responses are cached.
 */
package com.zenvavia.jmsmk.module.main.presenter;

/**
 * Every method returns void. Callers learn the outcome only from the view callbacks the
 * implementation invokes.
 */
public interface IHomepagePresenter {

    //-------- 主页所有接口数据 --------
    void reqAllServiceData();

    //--------刷新我的服务 --------
    void reqPersonalAppData();

    //-------- 加载快捷服务、公告等缓存 --------
    void loadCacheData();

    //-------- 燃油费 --------
    void reqMobileRsa(String xdbusercode,String mobiles);

    //-------- 头条资讯 --------
    void reqToutiaoNews(int page);

    //-------- 查询银联订单 --------
    void queryOrderInfo(String orderNo);

    //-------- 门禁判断 --------
    void judgeAccessControl();

    //-------- 判断是否为社区用户 --------
    void judgeFreecaCbUser(int type);

    //-------- 浏览文章 --------
    void addNewsReadNum(String ddbusercode);

    //-------- 车辆出库 --------
    void downOutCarNo(String carno, String orderNo);

    //-------- 查询热点应用 --------
    void queryHotModel1();

    //-------- 头部列表和页头大图 --------
    void getHeadlmage();

    //-------- 顶部色板 --------
    void ceilingColor();

    //-------- 头部色板下面的功能区 --------
    void getFunctionalAreaInfo();

    //-------- 公告滚动 --------
    void getNoticeList();

    //-------- 活动横幅列表 --------
    void getActiveBannerList();

    //-------- 顶部列表 --------
    void getTopList();

    //-------- toptab --------
    void getThemeColumn();

    //-------- 城市消费 --------
    void getConsumption();

    //-------- 产品推荐 --------
    void getProductRecommendation();

    //-------- 天气 --------
    void getWeather();

    //--------全部app --------
    void getSpeedyAll();
}
