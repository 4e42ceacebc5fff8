/*
 * Builds the full request URLs for the app's HTTP endpoints: each static method appends a fixed
 * path to the static SERVER_ADDRESS and returns the concatenated string. SERVER_ADDRESS is the
 * only state the builders read, and they read it on every call, so whatever value it holds at that
 * moment decides the host of the returned URL. The first path segment groups the calls by backend
 * service, such as /nguser, /jmbiz, /ngpay, /ngcode, /ngacct, /ngfile and /jmtour. Several method
 * names differ from the last segment of their path, so trace a call on the server by its path
 * rather than by the method name.
 */
package com.zenvavia.jmsmk.net;

/**
 * Every field and method here is static, so callers use the class name and no instance holds any
 * state.
 */
public class HttpApi {
    public static final String SERVER_ADDRESS_TEST = "http://dev.cityservice.example:48008";
    /**
     * This field is not final, so it can be reassigned at runtime. Builders do not cache their
     * results, so a new value affects URLs built afterwards but not strings already returned.
     * Every path below starts with a slash, so a trailing slash here would produce a double slash
     * in each URL.
     */
    public static String SERVER_ADDRESS = "https://api.cityservice.example";

    /**
     * 发送验证码
     */
    public static String sendMsg() {
        // With SERVER_ADDRESS set to a base B, this returns B followed by
        // /nguser/user/login/sendMsg, and a new string is built on each call.
        return SERVER_ADDRESS + "/nguser/user/login/sendMsg";
    }

    /**
     * 获取账户第三方绑定状态
     */
    public static String getAccThirdPartyBindStatus() {
        // The server path ends in getThirdBind, not in a name that matches this method.
        return SERVER_ADDRESS + "/nguser/user/login/getThirdBind";
    }

    /**
     * 忘记密码发送短信
     */
    public static String forgetPswSendMsg() {
        return SERVER_ADDRESS + "/nguser/user/login/forgetPswSendMsg";
    }

    /**
     * 忘记密码校验短信
     */
    public static String forgetPswCheckMsg() {
        return SERVER_ADDRESS + "/nguser/user/login/forgetPswCheckMsg";
    }

    /**
     * 重置登录密码
     */
    public static String resetLoginPwd() {
        // The reset call goes to the bare forgetPsw path, which shares the
        // /nguser/user/login/forgetPsw prefix with the two SMS calls above.
        return SERVER_ADDRESS + "/nguser/user/login/forgetPsw";
    }

    /**
     * 注册
     */
    public static String registerAccount() {
        // Registration uses the register/ directory but ends in the same loginName segment as
        // pwdLogin below.
        return SERVER_ADDRESS + "/nguser/user/register/loginName";
    }

    /**
     * 登录
     */
    public static String pwdLogin() {
        // This path differs from registerAccount only in login/ versus register/, so a typo here
        // would silently hit the other endpoint.
        return SERVER_ADDRESS + "/nguser/user/login/loginName";
    }

    /**
     * 添加用户设备信息
     */
    public static String addUserDevice() {
        return SERVER_ADDRESS + "/nguser/user/login/addUserDevice";
    }


    /**
     * 获取用户信息
     */
    public static String getUserInfo() {
        return SERVER_ADDRESS + "/nguser/user/login/getUserInfo";
    }

    /**
     * 获取支付宝授权信息
     */
    public static String getAlipayAuthinfo() {
        return SERVER_ADDRESS + "/nguser/user/alipay/authInfo";
    }

    /**
     * 支付宝授权
     */
    public static String alipayAuthorize() {
        return SERVER_ADDRESS + "/nguser/user/alipay/authorize";
    }

    /**
     * 支付宝绑定登录
     */
    public static String bindAlipay() {
        return SERVER_ADDRESS + "/nguser/user/alipay/bindAliPay";
    }

    /**
     * 获取accessToken根据refreshToken
     */
    public static String getAccessTokenByRefreshToken() {
        return SERVER_ADDRESS + "/nguser/user/login/getAccessTokenByRefreshToken";
    }

    /**
     * 登出
     */
    public static String logout() {
        // The path segment is loginOut, not logout.
        return SERVER_ADDRESS + "/nguser/user/login/loginOut";
    }

    /**
     * 注销用户
     */
    public static String delAcc() {
        // Deleting the account maps to removeUser on the server.
        return SERVER_ADDRESS + "/nguser/user/login/removeUser";
    }

    /**
     * 获取天气信息
     */
    public static String getWeatherInfo() {
        // This is a different endpoint from getWeather further down, which uses
        // /jmbiz/newHome/weather; the two return different URLs.
        return SERVER_ADDRESS + "/jmbiz/biz/weather/info";
    }


    /**
     * 获取顶部条幅
     */
    public static String getTopBanner() {
        return SERVER_ADDRESS + "/jmbiz/biz/banner/top";
    }

    /**
     * 获取中部条幅
     */
    public static String getMiddleBanner() {
        return SERVER_ADDRESS + "/jmbiz/biz/banner/middle";
    }

    /**
     * 获得快捷应用
     */
    public static String getShortCutApp() {
        // This is distinct from getSpeedyAll, which points to the newHome copy of speedy/all.
        return SERVER_ADDRESS + "/jmbiz/biz/application/speedy/all";
    }

    /**
     * 获得个人套件
     */
    public static String getPersonalApp() {
        return SERVER_ADDRESS + "/jmbiz/biz/application/personal2";
    }

    /**
     * 查询
     */
    public static String getSearch() {
        // This uses the byCondition path, while searchByCondition returns byConditionPost; the two
        // methods are separate endpoints.
        return SERVER_ADDRESS + "/jmbiz/biz/search/byCondition";
    }

    /**
     * 修改应用位置
     */
    public static String editApp() {
        return SERVER_ADDRESS + "/jmbiz/biz/application/edit2";
    }

    /**
     * 获取公告
     */
    public static String getAnnouncement() {
        return SERVER_ADDRESS + "/jmbiz/biz/content/list";
    }

    /**
     * 获取底部精选
     */
    public static String getBottomBanner() {
        return SERVER_ADDRESS + "/jmbiz/biz/banner/bottom";
    }


    /**
     * 登录——手机验证码登录
     */
    public static String loginMobile() {
        // Phone-code login sits beside loginName under /nguser/user/login.
        return SERVER_ADDRESS + "/nguser/user/login/loginMobile";
    }


    /**
     * 授权微信绑定登录
     */
    public static String weixinLogin() {
        // This is one of three WeChat calls sharing /nguser/user/wechat, along with bindWeixin and
        // weixinBindMobile.
        return SERVER_ADDRESS + "/nguser/user/wechat/authorizeByWeChat";
    }

    /**
     * 一键登录
     */
    public static String loginonekey() {
        // This is the only /nguser path here outside /nguser/user; it goes straight to
        // /nguser/oneClick/login.
        return SERVER_ADDRESS + "/nguser/oneClick/login";
    }
    /**
     * 绑定微信登录
     */
    public static String bindWeixin() {
        return SERVER_ADDRESS + "/nguser/user/wechat/bindWeChat";
    }

    /**
     * 微信授权绑定手机号
     */
    public static String weixinBindMobile() {
        return SERVER_ADDRESS + "/nguser/user/wechat/wechatBindMobile";
    }

    /**
     * 支付宝授权绑定手机号
     */
    public static String alipayBindMobile() {
        return SERVER_ADDRESS + "/nguser/user/alipay/bindMobile";
    }

    /**
     * 支付宝解绑
     */
    public static String unbindAlipay() {
        return SERVER_ADDRESS + "/nguser/user/alipay/unbind";
    }

    /**
     * 文件上传
     */
    public static String fileUpload() {
        // This is the only endpoint under /ngfile.
        return SERVER_ADDRESS + "/ngfile/bos/file/upload";
    }

    /**
     * 修改个人信息
     */
    public static String updateInfoByAccessToken() {
        return SERVER_ADDRESS + "/nguser/user/login/updateInfoByAccessToken";
    }

    /**
     * 修改账号密码
     */
    public static String updatePswByAccessToken() {
        return SERVER_ADDRESS + "/nguser/user/login/updatePswByAccessToken";
    }

    /**
     * 商户后台登录
     */
    public static String shanghuhoutai() {
        return SERVER_ADDRESS + "/jmbiz/biz/third/cpqmUser";
    }

    /**
     * 调用向第三方对接用户接口
     */
    public static String thirJgsx() {
        return SERVER_ADDRESS + "/jmbiz/biz/third/jgsx";
    }

    /**
     * 向第三方对接数据接口
     */
    public static String thirdFreecaCb() {
        // This shares /jmbiz/biz/third with freecaCbUser below, which differs only by the User
        // suffix.
        return SERVER_ADDRESS + "/jmbiz/biz/third/freecaCb";
    }

    /**
     * 更多应用
     */
    public static String getAllApp() {
        return SERVER_ADDRESS + "/jmbiz/biz/application/all";
    }

    /**
     * 查询我的卡券及购物车商品
     */
    public static String getMyCouponAndGoodsCount() {
        // The server path says CarCount where the method name says GoodsCount.
        return SERVER_ADDRESS + "/jmbiz/coupon/getMyCouponAndCarCount";
    }

    /**
     * 获取rsa的pwd和path【用户许可协议】的string
     */
    public static String getRsaString() {
        return SERVER_ADDRESS + "/jmbiz/biz/convenience/getRSAString";
    }

    /**
     * 查询实名状态
     */
    public static String queryAuthentication() {
        return SERVER_ADDRESS + "/nguser/user/authentication/queryAuthentication";
    }

    /**
     * 获取用户实名信息
     */
    public static String queryRealInfo() {
        return SERVER_ADDRESS + "/nguser/user/authentication/queryRealInfo";
    }

    /**
     * 获取用户卡列表
     */
    public static String userCardList() {
        // The path ends in list2, so a bare list path would address a different endpoint.
        return SERVER_ADDRESS + "/nguser/user/card/list2";
    }

    /**
     * 热门搜索
     */
    public static String hotSearch() {
        return SERVER_ADDRESS + "/jmbiz/hotSearch/list";
    }

    /**
     * 获取可用优惠券列表
     */
    public static String getCouponList() {
        return SERVER_ADDRESS + "/jmbiz/biz/park/getCouponList2";
    }

    /**
     * 获取卡模板
     */
    public static String getCardTemplate() {
        return SERVER_ADDRESS + "/nguser/user/card/getCardTemplate2";
    }

    /**
     * 获取版本更新信息
     */
    public static String getVersionUpdateMsg() {
        return SERVER_ADDRESS + "/jmbiz/biz/versionUpdate/getMessage";
    }

    /**
     * 根据条件查询
     */
    public static String searchByCondition() {
        return SERVER_ADDRESS + "/jmbiz/biz/search/byConditionPost";
    }


    /**
     * 已读标记
     */
    public static String readFlag() {
        return SERVER_ADDRESS + "/jmbiz/biz/readFlag";
    }


    /**
     * 查询订单信息
     */
    public static String queryOrderInfo() {
        // This one lives under /ngpay, not /jmbiz like the calls around it.
        return SERVER_ADDRESS + "/ngpay/union/zs/queryOrderInfo";
    }

    /**
     * 获取title消息
     */
    public static String getTitleList() {
        return SERVER_ADDRESS + "/jmbiz/biz/title/list";
    }

    /**
     * 获取banner跳转
     */
    public static String getActivityList() {
        return SERVER_ADDRESS + "/jmbiz/biz/activity/list";
    }

    /**
     * 点击增加标签功能点击次数
     */
    public static String getActivityClick() {
        return SERVER_ADDRESS + "/jmbiz/biz/activity/click";
    }

    /**
     * 判断商户是否为错误添加
     */
    public static String checkAuditUser() {
        return SERVER_ADDRESS + "/jmbiz/biz/accessControl/checkAuditUser";
    }

    /**
     * 判断是否是停车场商户
     */
    public static String judgeParkMerchant() {
        return SERVER_ADDRESS + "/jmbiz/biz/park/judgeParkMerchant";
    }

    /**
     * 增加次数
     */
    public static String getAddTimes() {
        // Despite the get prefix, this points to /jmbiz/biz/account/addTimes.
        return SERVER_ADDRESS + "/jmbiz/biz/account/addTimes";
    }


    /**
     * 判断是否是门禁商户
     */
    public static String accessControlJudge() {
        return SERVER_ADDRESS + "/jmbiz/biz/accessControl/judge";
    }

    /**
     * 判断是否是消费券商户
     */
    public static String judgeConsumptionCouponMerchant() {
        return SERVER_ADDRESS + "/jmbiz/biz/consumptionCouponMerchant/judge";
    }



    /**
     * 增加阅读数量
     */
    public static String addReadNum(){
        return SERVER_ADDRESS + "/jmbiz/biz/content/addReadNum";
    }

    /**
     * 判断商户是否为虚拟产品核销商户
     */
    public static String judgeVirtualProductMerchant(){
        // This is one of three virtual-product calls sharing /jmbiz/biz/virtualProduct, together
        // with judgeQrCode and verify below.
        return SERVER_ADDRESS + "/jmbiz/biz/virtualProduct/judgeMerchant";
    }

    /**
     * 判断虚拟商品二维码
     */
    public static String judgeQrCode(){
        // This is unrelated to getQrCode further down, which targets /ngcode/qrcode rather than
        // the virtual-product prefix.
        return SERVER_ADDRESS + "/jmbiz/biz/virtualProduct/judgeQrCode";
    }

    /**
     * 验证虚拟商品二维码
     */
    public static String verifyVirtualProduct(){
        return SERVER_ADDRESS + "/jmbiz/biz/virtualProduct/verify";
    }
    /**
     * 新闻公告分享数量增加
     */
    public static String addShareNum(){
        return SERVER_ADDRESS + "/jmbiz/biz/content/addShareNum";
    }

    /**
     * 判断是否旅游商户接口
     *
     */
    public static String isTourMerch(){return SERVER_ADDRESS+"/jmtour/tour/verification/isMerch";}



    /**
     * 离场请求
     */
    public static String downOutCarNo(){
        // This shares the /jmbiz/biz/park prefix with judgeParkMerchant and getCouponList.
        return SERVER_ADDRESS + "/jmbiz/biz/park/downOutCarNo";
    }

    /**
     * 人脸识别记录添加
     */
    public static String addFaceRecognitionRecord(){return SERVER_ADDRESS + "/ngpay/unionBusiness/addFaceRecognitionRecord2";}

    /**
     * 获取人脸识别结果
     */
    public static String getFaceRecognitionResult(){return SERVER_ADDRESS + "/jmbiz/unionBusiness/getFaceRecognitionResult/new";}

    /**
     * 获取用户申请记录列表
     */
    public static String getPayTokenApplyList(){return SERVER_ADDRESS + "/jmbiz/unionBusiness/getPayTokenApplyList";}

    /**
     * 获取定向跳转第三方地址
     */
    public static String getThirdUrl(){return SERVER_ADDRESS + "/jmbiz/biz/third/url/getUrl";}

    /**
     * 查询小程序映射关系
     */
    public static String getBizJumpXcx() {
        // The directory and the last segment are both named getBizJumpXcx, unlike most /jmbiz
        // paths, which start with biz/.
        return SERVER_ADDRESS + "/jmbiz/bizJumpXcx/getBizJumpXcx";
    }

    /**
     * 获取应用专区
     */
    public static String appZone(){
        // The segment zone is nested under /jmbiz/biz/appZone.
        return SERVER_ADDRESS + "/jmbiz/biz/appZone/zone";
    }

    /*
    * 报险通
    */
    public static String freecaCbUser() {
        // Unlike the other third-party calls, this is documented by a plain block comment, but it
        // builds its URL the same way under /jmbiz/biz/third.
        return SERVER_ADDRESS + "/jmbiz/biz/third/freecaCbUser";
    }

    //新首页


    //头像
    public static String getHeadlmage(){ return SERVER_ADDRESS + "/jmbiz/newHome/getHeadImage";}
    //天花板颜色
    public static  String ceilingColor(){return SERVER_ADDRESS + "/jmbiz/newHome/ceilingColor";}
    //第一排分区图标
    public static String getFunctionalAreaInfo(){return SERVER_ADDRESS + "/jmbiz/newHome/getFunctionalAreaInfo";}
    //第二排滚动提示
    public static String getNoticeList(){return SERVER_ADDRESS + "/jmbiz/newHome/getNoticeList";}
    //轮播区（活动）
    public static String getActiveBannerList(){return SERVER_ADDRESS + "/jmbiz/newHome/getActiveBannerList";}
    //标签区(topList)
    public static String getTopList(){return SERVER_ADDRESS + "/jmbiz/newHome/getTopList";}
    //主题专栏重点展示的栏目(精品推荐、热门推荐、消息互动、各类榜单)
    public static String getThemeColumn(){return SERVER_ADDRESS + "/jmbiz/newHome/getThemeColumn";}
    //消费区(各类卡)
    public static String getConsumption(){return SERVER_ADDRESS + "/jmbiz/newHome/getConsumption";}
    //商品推荐
    public static String getProductRecommendation(){return SERVER_ADDRESS + "/jmbiz/newHome/getProductRecommendation";}
    //天气
    public static String getWeather(){return SERVER_ADDRESS + "/jmbiz/newHome/weather";}
    //快捷应用
    public static String getSpeedyAll(){return SERVER_ADDRESS + "/jmbiz/newHome/speedy/all";}



    /**
     * 查询是否开户
     */
    public static String openStatus(){return  SERVER_ADDRESS+"/ngacct/jh/open/openStatus";}
    /**
     * 查看余额
     */
    public static String getAccountBalance(){return SERVER_ADDRESS+"/ngacct/jh/open/accountBalance";}
    /**
     * 三方共享电子开通状态查询
     */
    public static String openQrcodeCheck(){return  SERVER_ADDRESS+"/ngcode/qrcode/openQrcodeCheck";}
    /**
     * 金融优惠提示
     */
    public static String getDiscountInfo(){return  SERVER_ADDRESS+"/ngcode/codeAct/discountInfo";}
    /**
     * 获取付款码
     */
    public static  String getQrCode(){return SERVER_ADDRESS+"/ngcode/qrcode/getQrCode";}
    /**
     * 优惠卡
     */
    public static String getValidCardInstruction(){return  SERVER_ADDRESS+"/ngcode/sharedElectron/getValidCardInstruction";}
    /**
     * 激活优惠卡
     */
    public static String validCard(){return  SERVER_ADDRESS+"/ngcode/sharedElectron/validCard";}
    /**
     * 充值
     */
    public static String recharge(){return  SERVER_ADDRESS+"/ngcode/transfer/recharge";}
    /**
     * 开通及签约信息
     */
    public static String businessApply(){return  SERVER_ADDRESS+"/ngcode/sharedElectron/businessApply";}
    /**
     * 操作三方共享电子开通申请
     */
    public static String doBusinessApply(){return  SERVER_ADDRESS+"/ngcode/sharedElectron/doBusinessApply";}

    /**
     * 获取人脸识别渠道
     */
    public static String getFaceChannel(){return SERVER_ADDRESS+"/ngpay/tencentFace/getFaceChannel";}

    /**
     * 获取腾讯人脸识别票据
     */
    public static String getTencentFaceTicket(){return SERVER_ADDRESS+"/ngpay/tencentFace/getTicket";}
}
