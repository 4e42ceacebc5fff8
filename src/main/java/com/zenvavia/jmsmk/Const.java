/*
 * Shared constants for the app: storage keys, intent extra keys, JSON field names, response codes,
 * card template ids, share texts and URL fragments, plus the WebPageUrl builders that return H5
 * page addresses. Each builder joins a path onto WEB_SERVER or DS_SERVER at the moment it is
 * called. Those two fields are non-final, so CustomApp.onCreate can point them at the test hosts
 * before any link is built. The NeedShowShareBtnPage entries are address fragments kept in
 * production and test pairs.
 */
package com.zenvavia.jmsmk;

public class Const {

    public static final int TYPE_PERSONAL_APP_TYPE_MORE = 10001;

    public static final String SCAN_QR_TAKE_BUS = "扫码乘车";
    /**
     * Distinct from AVATAR_FILE_NAME, so a file written under this name does not overwrite the
     * saved avatar.
     */
    public static final String AVATAR_TMP_FILE_NAME = "avatar_tmp.jpg";

    public static final String AVATAR_FILE_NAME = "avatar.jpg";

    /**
     * If used as a FileProvider authority, it must match the authority declared for that provider
     * in the manifest exactly, or URI creation fails.
     */
    public static final String AUTHORITY = "com.zenvavia.jmsmk.fileprovider";

    // 地址拼接后缀
    public static final String LINK_JKYL_KEY = "?e=";

    // SpKey
    public static class SpKey {
        /**
         * Every SpKey value names stored data; renaming one leaves data saved under the old name
         * unread after an upgrade.
         */
        public static final String KEY_USER_ID = "userId";
        public static final String KEY_USER_DATA = "userInfo";
        public static final String KEY_REAL_INFO_DATA = "realInfoData";
        public static final String KEY_SEARCH_HISTORY = "searchHistory";
        /**
         * Same text as IntentKey.CARD_LIST, but the two live in separate namespaces, so they do
         * not clash.
         */
        public static final String KEY_CARD_LIST = "cardList";
        public static final String KEY_CARD_RESP = "cardResp";
        /**
         * Access and refresh tokens are kept under separate keys, so each can be read or cleared
         * on its own.
         */
        public static final String KEY_NG_ACCESS_TOKEN = "ngAccessToken";
        public static final String KEY_NG_REFRESH_TOKEN = "ngRefreshToken";
        // 首页轮播Banner
        public static final String KEY_HOME_TOP_BANNER = "homeTopBanner";
        // 首页快捷应用
        public static final String KEY_HOME_SHORT_CUT_APP = "homeShortCutApp";
        // 首页个人常用应用
        public static final String KEY_HOME_PERSONAL_APP = "homePersonalApp";
        // 首页中间轮播Banner
        public static final String KEY_HOME_MIDDLE_BANNER = "homeMiddleBanner";
        // 首页公告
        public static final String KEY_HOME_ANNOUNCEMENT = "homeAnnouncement";
        // 首页资讯
        public static final String KEY_HOME_NEWS = "homeNews";
        // 首页底部Banner
        public static final String KEY_HOME_BOTTOM_BANNER = "homeBottomBanner";
    }

    // Intent参数值常量
    public static class IntentValue {

    }

    // Intent参数Key常量
    public static class IntentKey {
        // 页面链接
        public static final String PAGE_LINK = "pageLink";
        // openId
        public static final String OPEN_ID = "openId";
        // 手机号
        public static final String PHONE_NUM = "phoneNum";
        // App列表
        public static final String APP_LIST = "appList";
        public static final String ID = "id";
        public static final String EXTRAS = "extras";
        /**
         * The extra's actual name is "newMsg", not the constant's name, so code that reads the
         * extra must use this constant rather than a guessed literal.
         */
        public static final String IS_HAS_NEW_MSG = "newMsg";
        public static final String IS_NEED_ALARM = "isNeedAlarm";
        // 第三方类型
        public static final String THIRD_PARTY_TYPE = "thirdPartyType";
        public static final String PWD = "pwd";
        public static final String PIC_URL = "picUrl";
        public static final String COUNT = "count";
        // 卡列表
        public static final String CARD_LIST = "cardList";
        /**
         * Differs from APP_LIST, so both lists can travel in one Intent without overwriting each
         * other.
         */
        public static final String ALL_APP_LIST = "allAppList";
    }

    /**
     * Codes are not contiguous (1 and 3, with no 2 here), so treat them as distinct ids, not as an
     * index range.
     */
    public static class ThirdPartyTpye {
        public static final int ALIPAY = 1;
        public static final int WEIXIN = 3;
    }

    // 分享参数
    public static class ShareParam {
        public static final String SHARE_APP_TITLE = "i荆门邀您来注册啦！";
        public static final String SHARE_APP_DESC = "荆门人自己的便民综合服务平台";
        /**
         * Fixed to the production web host; unlike WebPageUrl.share(), it does not follow the
         * test-host switch in CustomApp.
         */
        public static final String SHARE_APP_LINK = "https://h5web.citycard.example/share";
    }
    //请求成功Code
    //需要重新登录的身份失效code为1020
    public static class RetCode {
        /**
         * Success is exactly 0; every other code, 1020 included, counts as not successful.
         */
        public static final int SUCCESS = 0;
        public static final int LOGIN_STATUS_INVALID = 1020;
    }

    public static class QQ {
        // QQ SDK appId
        public static final String QQ_SDK_APP_ID = "YOUR_QQ_APP_ID";
    }

    public static class JsonKey {
        /**
         * JSON field names; a difference in case or spelling makes a lookup miss the field.
         */
        public static final String CODE = "code";
        public static final String MSG = "msg";
        public static final String DESC = "desc";
        public static final String TITLE = "title";
        public static final String IMG_URL = "imgUrl";
        public static final String LINK = "link";

        /**
         * These three are Chinese category titles, not JSON field names, so any comparison against
         * them needs the exact text.
         */
        public static final String TRAFFIC = "交通出行";
        public static final String CONVENIENCE_SERVICE = "便民服务";
        public static final String CARD_SERVICE = "市民卡服务";
    }

    /**
     * Bare path with no host, identical to the path eWallet() appends, so it matches on production
     * and test hosts alike.
     */
    public static final String EWALLET = "/eWallet";

    /**
     * Same bare path that msg() appends, so it is independent of the active host.
     */
    public static final String MY_MESSAGE = "/myMessage";

    // H5页面地址
    public static class WebPageUrl {
        //正式环境
        public static String DS_SERVER = "https://h5ds.citycard.example";
        /**
         * Non-final, but CustomApp reassigns only DS_SERVER and WEB_SERVER, so this http form
         * stays on the production host in test mode.
         */
        public static String DS_SERVER_HTTP = "http://h5ds.citycard.example";
        //测试环境
        public static final String DS_SERVER_TEST = "http://dsh5.test.devstudio.example:48008";

        //正式环境
        public static String WEB_SERVER = "https://h5web.citycard.example";
        /**
         * Like DS_SERVER_HTTP, this is not touched by the test switch.
         */
        public static String WEB_SERVER_HTTP = "http://h5web.citycard.example";
        //测试环境
        public static final String WEB_SERVER_TEST = "http://webh5.test.devstudio.example:48008";

        /**
         * Complete http URL fixed to the production host with id=9, so the test switch leaves it
         * unchanged.
         */
        public static String PARKACTIVITY_9 = "http://h5web.citycard.example/parkActivity?id=9";

        /**
         * Host substrings for production and test; a contains-check with either one matches http
         * and https forms and any path on that host.
         */
        public static final String URL_JMSMK_KEYWORD = "citycard.example";
        public static final String URL_JMSMK_KEYWORD_TEST = "test.devstudio.example";

        /**
         * Unlike the keywords above, this is a complete https page address, so a contains-check
         * needs that whole address to be present.
         */
        public static final String URL_JSLIFE_KEYWORD = "https://www.jslife.com.cn/jscsp-front/qrcode/noLicenseGoOut.html";

        /**
         * Builders read WEB_SERVER or DS_SERVER on each call. After the test switch, payCode()
         * yields WEB_SERVER_TEST + "/buscode?type=2", while a string stored before the switch
         * keeps the old host.
         */
        public static String dzmjk(){
            return WEB_SERVER+"/open";
        }
        //乘车码
        public static String payCode(){
            // Same /buscode page as dzgjk(), but with type=2 added to the query.
            return WEB_SERVER+"/buscode?type=2";
        }
        //通知公告
        public static String jmAnnouncement(){
            // type=1 selects this list; jmNews() uses type=2 on the same /noticeList page.
            return WEB_SERVER+"/noticeList?type=1";

        }

        //行业资讯
        public static String jmNews(){
            return WEB_SERVER+"/noticeList?type=2";
        }

        public static String score(){
            return WEB_SERVER+"/integral";
        }

        public static String dzgjk(){
            return WEB_SERVER+"/buscode";
        }

        public static String nbck(){
            // Ends with "code=", so the caller appends the code; appending nothing leaves an empty
            // parameter.
            return WEB_SERVER+"/mealcard?code=";
        }

        public static String ghk(){
            // Same pattern as nbck(): the code value must be appended after "code=".
            return WEB_SERVER+"/unioncard?code=";
        }
        public static String fpk(){
            return WEB_SERVER+"/fpCardDetail";
        }
        /**
         * Returns the same address as dzmjk().
         */
        public static String mjkOpened() {
            return WEB_SERVER + "/open";
        }

        /**
         * Counterpart of mjkOpened() for a card that is not yet opened, on a different path.
         */
        public static String mjkUnOpen() {
            return WEB_SERVER + "/guardCard";
        }

        /**
         * Returns the same address as myCar().
         */
        public static String tckOpened() {
            return WEB_SERVER + "/myCar";
        }

        public static String tckUnOpen() {
            return WEB_SERVER + "/parkCard";
        }

        // 我的优惠券
        public static String mineMyCoupon() {
            return WEB_SERVER + "/myCoupon";
        }

        public static String eWalletFront() {
            return WEB_SERVER + "/eWalletFront";
        }

        //充值记录
        public static String rechargeRecord() {
            return WEB_SERVER + "/rechargeRecord";
        }

        // 我的钱包-电子账户
        public static String eWallet() {
            return WEB_SERVER + "/eWallet";
        }

        // 我的购物车
        public static String mineMySelGoods() {
            // Built on DS_SERVER rather than WEB_SERVER; the test switch in CustomApp changes both
            // together.
            return DS_SERVER + "/shoppingCart";
        }

        // 我的订单
        public static String mineMyOrder() {
            return WEB_SERVER + "/myOrder";
        }
        // 电商订单
        public static String mineEbOrder (){
            // DS_SERVER order list with type=0, unlike mineMyOrder(), which uses WEB_SERVER with
            // no query.
            return DS_SERVER + "/myOrder?type=0";
        }

//        出行订单
        public static String mineTravelOrder (){
            // Returns the same address as mineMyOrder().
            return WEB_SERVER + "/myOrder";
        }

//        个人中心-便民缴费
        public static String convOrder (){
            return WEB_SERVER + "/convOrder";
        }

//        购票历史
        public static String purchaseHistory (){
            return WEB_SERVER + "/purchaseHistory";
        }

//        消息通知
        public static String msg (){
            return WEB_SERVER + "/myMessage";
        }

//        我的卡包
        public static String cardPkg(){
            return WEB_SERVER + "/cardCenter";
        }

//        生活服务
        public static String service(){
            // Category id 396 is fixed in the query, so every call opens that same category.
            return DS_SERVER + "/goodsList?categoryId=396";
        }

//        隐私条款
        public static String privacyClause (){
            return WEB_SERVER + "/clause";
        }
//        用户协议
        public static String userProtocol (){
            return WEB_SERVER + "/agreement";
        }
        //收货地址
        public static String deliveryAddr (){
            return WEB_SERVER + "/addressList";
        }

//        乘车人
        public static String passenger (){
            return WEB_SERVER + "/myPassenger";
        }
//        爱车
        public static String myCar (){
            return WEB_SERVER + "/myCar";
        }
        //我的认证
        public static String certification (){
            return WEB_SERVER + "/myCertification";
        }
        //商务合作
        public static String cooperation (){
            return WEB_SERVER + "/cooperation";
        }
        //注销账户
        public static String deleteAccount (){
            return WEB_SERVER + "/deleteAccount";
        }
        //咨询投诉
        public static String consult (){
            return WEB_SERVER + "/consult";
        }

        // 跳h5页面-银行卡
        public static String bankCard(){
            return WEB_SERVER + "/bankcard";
        }

        //常见问题
        public static String question(){
            return DS_SERVER + "/faqCategory";
        }

        //我的咨询
        public static String feedback(){
            return WEB_SERVER + "/myconsult";
        }

        //我的收藏-景点
        public static String scenicCollection(){
            return WEB_SERVER + "/myCollection";
        }
//        分享app
        public static String share(){
            return WEB_SERVER + "/share";
        }

        public static String menpaiOpen (){
            return WEB_SERVER + "/police";
        }

        //商品收藏
        public static String goodsCollection(){
            return DS_SERVER + "/myCollect";
        }

        public static String auditList (){
            return WEB_SERVER + "/auditList";
        }
//        我的优惠券
        public static String myCouponManage(){
            return WEB_SERVER + "/myCouponManage";
        }
//        线下商家入驻
        public static String offlineMerchants(){
            return WEB_SERVER + "/offlineMerchants";
        }
//        核销小助手
        public static String writeOffAssistant (){
            return WEB_SERVER + "/writeOffAssistant";
        }
        //我的、设置、重置支付密码
        public static String resetPsw (){
            // Uses DS_SERVER, like the shopping pages here, so in test mode it follows
            // DS_SERVER_TEST.
            return DS_SERVER + "/resetPsw";
        }

        public static String convDet(){
            return WEB_SERVER + "/convDet";
        }

        public static String cardDet(){
            return WEB_SERVER + "/transferCard";
        }
        public static String ticketDet(){
            return WEB_SERVER + "/ticketdet";
        }

        //电商商品详情。
        public static String goodsDetail(){
            return DS_SERVER + "/goodsDetail";
        }

        public static String transInfo(){
            return WEB_SERVER + "/transInfo";
        }

    //我的关注
        public static String myConcern(){
            return DS_SERVER + "/myConcern";
        }

        public static String areaDetail(){
            return WEB_SERVER + "/areaDetail";
        }

        public static String consumerTrade(){
            return WEB_SERVER + "/consumerTrade";
        }

//        我的评价
        public static String myComment(){
            return DS_SERVER + "/myComment";
        }

//        旅游订单
        public static String tourOrder(){
            return WEB_SERVER + "/tourOrder";
        }
        public static String assistant(){
            return WEB_SERVER + "/assistant";
        }

        public static String newFeeDetail(){
            // Ends with "carNo=", so the caller must append the carNo value; appending nothing
            // leaves the parameter empty.
            return WEB_SERVER + "/newFeeDetail?carNo=";
        }
        public static String carsearch(){
            return WEB_SERVER + "/carsearch";
        }

        public static String zyyyOpened() {
            return WEB_SERVER + "/paIndex";
        }

        /**
         * Paired with zyyyOpened(): the unopened state goes to /paBind and the opened state to
         * /paIndex.
         */
        public static String zyyyUnOpen() {
            return WEB_SERVER + "/paBind";
        }

        public static String wmkOpened() {
            return WEB_SERVER + "/civilCard";
        }
        /**
         * Both states of this card return the same address as wmkOpened().
         */
        public static String wmkUnOpen() {
            return WEB_SERVER + "/civilCard";
        }

        // 出行记录
        public static String traveRecord() {
            return WEB_SERVER + "/traveRecord";
        }
        // 免密扣费开通页面
        public static String freeSigningPay() {
            return WEB_SERVER + "/freeSigningPay";
        }
        // 免密扣费页面
        public static String noSecretDeduction() {
            return WEB_SERVER + "/noSecretDeduction";
        }

        // 乘车码生成协议
        public static String rideCodeActivationAgreement() {
            return WEB_SERVER + "/rideCodeActivationAgreement";
        }
        // NFC协议
        public static String NFCAgreement() {
            return WEB_SERVER + "/NFCAgreement";
        }

    }

    /**
     * 特殊卡模板id
     */
    public static class CardTemplateId {
        /**
         * Template ids are sparse and unordered, e.g. GHK is 3 and NBCK is 30, so each must stay
         * unique rather than follow a sequence.
         */
        public static final int DZSBK = 6;
        public static final int DZGJK = 2;
        public static final int DZMJK = 9;
        public static final int DZJKK = 5;
        public static final int TCK = 8;
        public static final int TSJYK = 4;
        public static final int FPK = 10;
        public static final int WLK = 11;
        // 工会卡
        public static final int GHK = 3;
        public static final int NBCK = 30;
        public static final int WMK = 50;
        public static final int ZYYYPAK = 40;
        public static final int FLK = 60;

    }

    // 会显示分享按钮的页面
    public static class NeedShowShareBtnPage {
        /**
         * Fragments come in pairs, production host part first and then the test host with its
         * port; entries ending in '?' match only addresses that carry a query string.
         */
        public static final String ACTIVITY = "citycard.example/activity?";
        public static final String ACTIVITY_TST = "devstudio.example:48008/activity?";
        public static final String NOTICE = "citycard.example/notice?";
        public static final String NOTICE_TST = "devstudio.example:48008/notice?";
        public static final String CONV_LIST = "citycard.example/convList?";
        public static final String CONV_LIST_TST = "devstudio.example:48008/convList?";
        public static final String CONV_DET = "citycard.example/convDet?";
        public static final String CONV_DET_TST = "devstudio.example:48008/convDet?";
        /**
         * Has no trailing '?', so it matches the path with or without a query, such as
         * parkActivity?id=9 in PARKACTIVITY_9.
         */
        public static final String PARK_ACTIVITY = "citycard.example/parkActivity";
        public static final String PARK_ACTIVITY_TST = "devstudio.example:48008/parkActivity";
        /**
         * The query value stays percent-encoded, so a contains-check against a decoded address
         * would not match.
         */
        public static final String ANTI_EPIDEMIC = "citycard.example/classify?name=%E7%96%AB%E6%83%85%E7%89%A9%E8%B5%84%E4%B8%93%E5%8C%BA";
        public static final String ANTI_EPIDEMIC_TST = "devstudio.example:48008/classify?name=%E7%96%AB%E6%83%85%E7%89%A9%E8%B5%84%E4%B8%93%E5%8C%BA";

        public static final String ADVER = "citycard.example/adver";
        public static final String ADVER_TST = "devstudio.example:48008/adver";


        /**
         * A parameter name, not an address fragment like the entries above.
         */
        public static final String SHARE_FLAG = "shareFlag";
        /**
         * Path fragment without a host, so it matches on both production and test hosts.
         */
        public static final String SHARE_FLAG_BANK = "/bankActivity";
    }

    // file
    public static class FolderPath {
        // 版本更新文件下载目录
        public static final String VERSION_FILE_DOWNLOAD_DIR = "/jmsmk/down/";

        // 缓存临时文件目录
        public static final String CACHE_TMP_FILE_DIR = "/jmsmk/tmp/cache/";
    }

    /**
     * Upper-case text; String.equals is case-sensitive, so "success" would not match.
     */
    public static final String FILE_UPLOAD_STATE_SUC = "SUCCESS";

    public static final String FUEL_TITLE = "优惠加油";

    /**
     * Plain int row counts: 5 for news here and 20 for tickets below.
     */
    public static final int NEWS_ROWS = 5;

    public static final int TICKET_ROWS = 20;

    public static final String LINK_BILL_CLOUD = "https://billcloud.unionpay.com/ccfront";

    public static final String alipayONEKEYLogin = "MwDKw1NS20BRCr6p8jYyDqagNDWjg2DSXd/6Xi5/pV588wJxAYdUOBDIeifnBlLouQaOrjbBqVjSRYsfVRppnNhP9M9kLwdYK59pxcA8Y8MwYCiOEcJcO9UPaImPqYli/o7xP0VvQqsmIUJGEs/Da5nVMqDDHxQwS7X1YuE2lDbr+MN76N8RyZeYBGAvD7Kc3kaME4eVS/PeJ4f/IjPdMVvUWXRxQNJenkuvo7vzoj5kbzcejFf8XogslYhvjBsh2cTogzpp/Y+c6NXA7IBlQVacdE6Q6qSa0q5S5N0T9FonDWk8oYP0iQ==";

    /**
     * Ends in "#/?", so parameters appended to it fall after the fragment marker and reach the
     * page's client-side routing, not the server's query string.
     */
    public static final String DATI_LINK = "https://www.quizhost.example/ijm_dati/#/?";

    /**
     * Ends in '?', so parameters are appended directly, as in "a=1&b=2", with no extra separator.
     */
    public static final String QYFW_LINK = "https://qyfw.enterprise.example/h5/?";

    // 三天的毫秒数
    public static final int THREE_DAY_TIME_MILLIS = 259200000;

    /**
     * A month is fixed at 30 days: 30*24*60*60 = 2,592,000 seconds. Multiplying by 1000 for
     * milliseconds gives 2,592,000,000, which is above int's 2,147,483,647, so widen to long
     * first. The three-day value above is 3 * 86,400,000 = 259,200,000 ms.
     */
    public static final int ONE_MONTH_SECONDS = 30 * 24 * 60 * 60;

}
