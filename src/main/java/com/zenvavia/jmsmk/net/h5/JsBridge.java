/*
 * Connects JavaScript in a WebView to native features: opening pages, closing the host Activity,
 * payments, location, QR scanning, toolbar and share buttons, screen brightness and face
 * recognition. The object is exposed to page scripts as "android" only when WebViewTokenHelper
 * reports the URL as an app page, so exposeTo must run before each load and exposeToPrevious
 * before each back step. Most bridge methods start an Activity, finish the host, or post an
 * EventBus event for other screens to handle; JSON arguments are parsed with Gson or org.json.
 * Shared state lives in static Common fields: payType, the current coordinates and the result URLs
 * of the UnifyPay channels.
 */
package com.zenvavia.jmsmk.net.h5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.google.gson.Gson;
import com.zenvavia.jmsmk.common.Common;
import com.zenvavia.jmsmk.eventbus.AuthenticationSucEvent;
import com.zenvavia.jmsmk.eventbus.CheckLocationPermissionEvent;
import com.zenvavia.jmsmk.eventbus.GotoCitizenCardEvent;
import com.zenvavia.jmsmk.eventbus.GotoNFCEvent;
import com.zenvavia.jmsmk.eventbus.HideRightBtnEvent;
import com.zenvavia.jmsmk.eventbus.HideShareBtnEvent;
import com.zenvavia.jmsmk.eventbus.QrCodeParamsEvent;
import com.zenvavia.jmsmk.eventbus.RefreshCardListEvent;
import com.zenvavia.jmsmk.eventbus.RefreshPushMsgCountEvent;
import com.zenvavia.jmsmk.eventbus.ScanQrCodeEvent;
import com.zenvavia.jmsmk.eventbus.ScreenBrightnessEvent;
import com.zenvavia.jmsmk.eventbus.ShareBtnShowStatusEvent;
import com.zenvavia.jmsmk.eventbus.SharePopupShowEvent;
import com.zenvavia.jmsmk.eventbus.ShowRightBtnEvent;
import com.zenvavia.jmsmk.eventbus.ShowShareBtnEvent;
import com.zenvavia.jmsmk.eventbus.StartFaceRecognizeEvent;
import com.zenvavia.jmsmk.eventbus.TourScanQrCodeEvent;
import com.zenvavia.jmsmk.eventbus.WebViewBackToRootEvent;
import com.zenvavia.jmsmk.module.account.login.view.LoginActivity;
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity;
import com.zenvavia.jmsmk.module.pay.ali.AuthResult;
import com.zenvavia.jmsmk.module.pay.ali.PayResult;
import com.zenvavia.jmsmk.module.tool.WebViewTokenHelper;
import com.zenvavia.jmsmk.net.h5.bean.FaceRecognizeBean;
import com.zenvavia.jmsmk.net.h5.bean.JumpMiniProgramBean;
import com.zenvavia.jmsmk.net.h5.bean.MapBean;
import com.zenvavia.jmsmk.net.h5.bean.QrCodeBean;
import com.zenvavia.jmsmk.net.h5.bean.WebPayBean;
import com.zenvavia.jmsmk.net.h5.bean.WebViewBean;
import com.zenvavia.jmsmk.util.DeviceUtil;
import com.zenvavia.jmsmk.util.MapUtil;
import com.zenvavia.jmsmk.util.PermissionUtil;
import com.zenvavia.jmsmk.widget.Toaster;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * H5相关接口
 */

public class JsBridge {
    /**
     * Both references are set once in the constructor; activity serves as the Context for intents
     * and SDKs and is also the screen that the close methods finish.
     */
    private WebView webView;
    private Activity activity;
    /**
     * Message.what codes that mHandler switches on to tell an Alipay payment result from an
     * authorization result.
     */
    private final int SDK_PAY_FLAG = 1;
    private final int SDK_AUTH_FLAG = 2;

    public JsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * 加载 url 之前调用：本应用的H5页面加入本接口，其它网站的页面移除（对将加载的页面生效）
     */
    public void exposeTo(String url) {
        // addJavascriptInterface and removeJavascriptInterface take effect for the next page
        // loaded, so this must be called before loadUrl, and again on each navigation, for the
        // right page to see or lose "android".
        if (WebViewTokenHelper.getInstance().isAppPage(url)) {
            webView.addJavascriptInterface(this, "android");
        } else {
            webView.removeJavascriptInterface("android");
        }
    }

    /**
     * 网页后退之前调用：按上一页的地址
     */
    public void exposeToPrevious() {
        // The history is a snapshot, and currentIndex - 1 is the entry goBack will show; call this
        // only when a previous entry exists, for example after canGoBack returns true.
        WebBackForwardList history = webView.copyBackForwardList();
        exposeTo(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
    }

    @JavascriptInterface
    public void gotoNextPage(String params) {
        // The JSON in params is mapped onto WebViewBean by Gson and handed to a new
        // WebBrowserActivity under the extra key "webviewBean".
        Gson gson = new Gson();
        WebViewBean webViewBean = gson.fromJson(params, WebViewBean.class);
        Intent intent = new Intent(activity, WebBrowserActivity.class);
        intent.putExtra("webviewBean", webViewBean);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void toLogin(String params) {
        // params is ignored; the login screen is opened with isNeedAlarm set to false.
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("isNeedAlarm", false);
        activity.startActivity(intent);
    }

    /**
     * 关闭当前页面，返回上一个页面
     */
    @JavascriptInterface
    public void popVC(String params) {
        // popVC, both androidBack overloads, returnHomeFunc and supplyRegistration all end by
        // finishing the host Activity; the overloads let scripts call with or without an argument.
        activity.finish();
    }

    @JavascriptInterface
    public void androidBack(String params) {
        activity.finish();
    }

    @JavascriptInterface
    public void androidBack() {
        activity.finish();
    }

    /**
     * 设置页面是否可刷新
     */
    @JavascriptInterface
    public void isRefresh(boolean flag) {
        // Refresh can only be toggled on a WebBrowserActivity; in any other host Activity this
        // call does nothing.
        if (activity instanceof WebBrowserActivity) {
            WebBrowserActivity webBrowserActivity = (WebBrowserActivity) this.activity;
            webBrowserActivity.setRefreshAble(flag);
        }
    }

    /**
     * 打电话
     *
     * @param params 电话号码
     */
    @JavascriptInterface
    public void callPhone(String params) {
        Intent intent = new Intent();
        // ACTION_DIAL only opens the dialer with the number filled in, so no call is placed and no
        // call permission is needed; params "12345" gives the URI tel:12345.
        intent.setAction("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + params));
        activity.startActivity(intent);
    }


    /**
     * 启动支付
     */
    @JavascriptInterface
    public void androidPay(String params) {
        Gson gson = new Gson();
        WebPayBean webPayBean = gson.fromJson(params, WebPayBean.class);

        // The channel is kept in the static Common.payType before dispatch so code outside this
        // class can see which channel started the payment; values other than 1 to 4 start nothing.
        Common.payType = webPayBean.getPayType();

        if (Common.payType == 1) {//支付宝逻辑
            startAlipay(webPayBean);
        } else if (Common.payType == 2) {
            startWexinpay(webPayBean);
        } else if (Common.payType == 3) {//银联支付宝逻辑
            startUnifyPayAlipay(webPayBean);
        } else if (Common.payType == 4) {//银联微信逻辑
            startUnifyPayWexinpay(webPayBean);
        }
    }

    /**
     * 获取设备uuid
     */
    @JavascriptInterface
    public String getClientUUID() {
        // Returned synchronously, so the page receives the device id as the call's string result.
        return DeviceUtil.getDeviceId();
    }

    /**
     * 刷新卡列表
     */
    @JavascriptInterface
    public void refreshCardList() {
        EventBus.getDefault().post(new RefreshCardListEvent());
    }

    /**
     * 用户在H5完成实名认证
     */
    @JavascriptInterface
    public void userAuthenticationSuc() {
        EventBus.getDefault().post(new AuthenticationSucEvent());
    }

    /**
     * 设置分享按钮显示状态
     */
    @JavascriptInterface
    public void setShareBtnShowStatus(String btnShowStatus){
        // A null status is dropped; any other string is forwarded unchanged in the event.
        if(btnShowStatus == null) return;
        EventBus.getDefault().post(new ShareBtnShowStatusEvent(btnShowStatus));
    }

    @JavascriptInterface
    public void shareAndroid(String params) {
        EventBus.getDefault().post(new SharePopupShowEvent(params));
    }

    @JavascriptInterface
    public void showMap(String browserBean) {

        Gson gson = new Gson();
        MapBean mapBean = gson.fromJson(browserBean, MapBean.class);

        // The latitude, longitude and place name from the page's JSON go to MapUtil, which shows
        // the choice of map navigation.
        MapUtil.showMapNavChoose(activity, mapBean.getLoc_latitude(), mapBean.getLoc_longitude(), mapBean.getLoc_name());
    }

    @JavascriptInterface
    public String getLatLng() {
        String result = null;
        // From API 23 location is a runtime permission: without it the page gets null and
        // CheckLocationPermissionEvent is posted so another component can ask for it, and the page
        // must call again afterwards. Below 23 the permission is granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (EasyPermissions.hasPermissions(activity, PermissionUtil.PERMISSION_LOCATION))
                result = getLocationInfo();
            else {
                EventBus.getDefault().post(new CheckLocationPermissionEvent());
            }
        } else {
            result = getLocationInfo();
        }
        return result;
    }

    /**
     * Gives "" when either coordinate is exactly 0, meaning no fix yet, and otherwise JSON such as
     * {"lat":30.5,"lng":120.1} for Common.currentLatitude 30.5 and Common.currentLongitude 120.1.
     * So getLatLng's null means no permission and "" means no location.
     */
    private String getLocationInfo() {
        String result = "";
        if (Common.currentLatitude == 0 || Common.currentLongitude == 0)
            return result;
        try {
            JSONObject jsonObject = new JSONObject();
            if (Common.currentLatitude == 0 || Common.currentLongitude == 0) {
                jsonObject.put("lat", "");//纬度
                jsonObject.put("lng", "");//经度
            } else {
                jsonObject.put("lat", Common.currentLatitude);//纬度
                jsonObject.put("lng", Common.currentLongitude);//经度
            }
            result = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that builds the
     * JsBridge; construct it on the main thread so handleMessage can load URLs and show toasts.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by PayTask.payV2 in startAlipay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        String orderId = msg.getData().getString("orderId");
                        // The WebPayBean travels in the message Bundle under "webPayBean", placed
                        // there by startAlipay, so success can open its result URL.
                        WebPayBean webPayBean = (WebPayBean)msg.getData().getSerializable("webPayBean");

                        // On status 9000 the WebView leaves the payment page for the order's
                        // result page.
                        webView.loadUrl(webPayBean.getResultUrl());
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        Toaster.show(activity, "未支付");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toaster.show(activity, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败
                        Toaster.show(activity, "授权失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 启动支付宝
     */
    private void startAlipay(final WebPayBean webPayBean) {
        // payV2 blocks until the user leaves the Alipay screen, so it runs on a new thread and
        // hands its result back to the main thread through mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // The extend field holds the order string sent to Alipay; true asks the SDK to
                // show its loading indicator.
                Map<String, String> result = alipay.payV2(webPayBean.getPayOrderStr().getExtend(), true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;

                Bundle bundle = new Bundle();
                bundle.putSerializable("webPayBean",webPayBean);
                msg.setData(bundle);

                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 启动微信
     */
    private void startWexinpay(WebPayBean webPayBean) {
        // Copies each WeChat order field from the page's payOrderStr into a PayReq.
        WebPayBean.PayOrderStrBean bean = webPayBean.getPayOrderStr();

        PayReq req = new PayReq();
        req.appId = bean.getWxAppId();
        req.partnerId = bean.getWxPartnerId();
        req.prepayId = bean.getPrepayId();
        req.nonceStr = bean.getNonceStr();
        req.timeStamp = bean.getTimeStamp();
        req.packageValue = bean.getBackage();
        req.sign = bean.getSign();
        // extData holds the result URL and is returned by WeChat in the payment response, so the
        // response handler can know which page to open.
        req.extData = webPayBean.getResultUrl();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
        // The app id is registered before sendReq.
        api.registerApp("YOUR_WX_APP_ID");
        api.sendReq(req);
    }

    /**
     * 启动银联微信
     */
    private void startUnifyPayWexinpay(WebPayBean webPayBean) {
        // The nine WeChat order fields are packed into one JSON object for UnifyPay; a
        // JSONException is only logged, and whatever was put before it is still sent.
        WebPayBean.PayOrderStrBean bean = webPayBean.getPayOrderStr();

        JSONObject orderInfo = new JSONObject();
        try {
            orderInfo.put("miniuser", bean.getMiniuser());   //小程序原始id
            orderInfo.put("package", bean.getBackage());
            orderInfo.put("minipath", bean.getMinipath());   //小程序页面地址
            orderInfo.put("appid", bean.getWxAppId());       //appId
            orderInfo.put("sign", bean.getSign());           //签名
            orderInfo.put("partnerid", bean.getWxPartnerId());      //商户号id
            orderInfo.put("prepayid", bean.getPrepayId());    //预支付交易会话ID
            orderInfo.put("noncestr", bean.getNonceStr());   //随机字符串
            orderInfo.put("timestamp", bean.getTimeStamp()); //时间戳
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String orderInfoString = orderInfo.toString();

        // sendPayRequest carries only a channel and a payload, so the result URL is kept in a
        // static field for the code that handles the plugin's result.
        Common.unifyPayWxResult = webPayBean.getResultUrl();

        UnifyPayRequest payRequest = new UnifyPayRequest();
        // Channel code used for the WeChat route; startUnifyPayAlipay uses "04" for Alipay.
        payRequest.payChannel = "01";
        payRequest.payData = orderInfoString;
        UnifyPayPlugin.getInstance(activity).sendPayRequest(payRequest);
    }

    /**
     * 启动银联支付宝
     */
    private void startUnifyPayAlipay(WebPayBean webPayBean) {

        // The extend string goes to UnifyPay unchanged, with no JSON wrapping as in the WeChat
        // route.
        String orderInfoString = webPayBean.getPayOrderStr().getExtend();

        Common.unifyPayAlipayResult = webPayBean.getResultUrl();

        UnifyPayRequest payRequest = new UnifyPayRequest();
        payRequest.payChannel = "04";
        payRequest.payData = orderInfoString;
        UnifyPayPlugin.getInstance(activity).sendPayRequest(payRequest);
    }

    @JavascriptInterface
    public boolean isSupportFaceRecognize(String params){
        // Returns true whatever params holds; both overloads exist so scripts may pass an argument
        // or not.
        return true;
    }

    @JavascriptInterface
    public boolean isSupportFaceRecognize(){
        return true;
    }

    /**
     * 返回原生根首页
     */
    @JavascriptInterface
    public void androidBackToRoot(){
        // Posts an event to return to the native root page; this bridge closes nothing itself.
        EventBus.getDefault().post(new WebViewBackToRootEvent());
    }

    @JavascriptInterface
    public void returnHomeFunc(String params){
        activity.finish();
    }

    @JavascriptInterface
    public void refreshPushMsgCount(String params){
        EventBus.getDefault().post(new RefreshPushMsgCountEvent());
    }

    /**
     * Accepts the call and does nothing with token.
     */
    @JavascriptInterface
    public void log(String token) {
    }

    /**
     * 扫码接口
     */
    @JavascriptInterface
    public void scanQrCode(){
        // Method names are case-sensitive in JavaScript, so scanQrCode with no argument and
        // scanQRCode with params are separate entry points that post different events.
        Log.d("mars","scanQrCode: 扫码交互无参数");
        EventBus.getDefault().post(new ScanQrCodeEvent());
    }

    @JavascriptInterface
    public void scanQRCode(String params) {
        Log.d("mars","scanQrCode: 扫码交互有参数" + params);

        Gson gson = new Gson();
        // The parsed QrCodeBean rides in QrCodeParamsEvent for whichever screen handles the scan.
        QrCodeBean qrCodeBean = gson.fromJson(params, QrCodeBean.class);
        EventBus.getDefault().post(new QrCodeParamsEvent(qrCodeBean));
    }

    @JavascriptInterface
    public void gotoNFC(String params){
        EventBus.getDefault().post(new GotoNFCEvent());
    }

    @JavascriptInterface
    public void hideRightBtn(String params){
        EventBus.getDefault().post(new HideRightBtnEvent());
    }

    @JavascriptInterface
    public void hideRightBtn(){
        EventBus.getDefault().post(new HideRightBtnEvent());
    }

    @JavascriptInterface
    public void showRightBtn(String params){
        try {
            // params must be JSON with a "btnName" string; if it is not JSON or lacks that key,
            // JSONException is caught and no event is posted.
            JSONObject jsonObject = new JSONObject(params);
            String btnName = jsonObject.getString("btnName");
            EventBus.getDefault().post(new ShowRightBtnEvent(btnName));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void hideShareBtn(){
        // Each hide and show pair has an overload with and without an argument; both post the same
        // event and ignore params.
        EventBus.getDefault().post(new HideShareBtnEvent());
    }

    @JavascriptInterface
    public void hideShareBtn(String params){
        EventBus.getDefault().post(new HideShareBtnEvent());
    }

    @JavascriptInterface
    public void showShareBtn(){
        EventBus.getDefault().post(new ShowShareBtnEvent());
    }

    @JavascriptInterface
    public void showShareBtn(String params){
        EventBus.getDefault().post(new ShowShareBtnEvent());
    }

    /**
     * 游客扫描二维码
     */
    @JavascriptInterface
    public void tourScan(){
        // Both tourScan overloads post the same event and ignore params.
        EventBus.getDefault().post(new TourScanQrCodeEvent());
    }

    @JavascriptInterface
    public void tourScan(String params){
        EventBus.getDefault().post(new TourScanQrCodeEvent());
    }

    /**
     * 恢复屏幕亮度
     */
    @JavascriptInterface
    public void recoverLightFunc(String params){
        // false asks the subscriber to restore brightness; highLightFunc sends true to raise it.
        EventBus.getDefault().post(new ScreenBrightnessEvent(false));
    }

    /**
     * 调高屏幕亮度
     */
    @JavascriptInterface
    public void highLightFunc(String params){
        EventBus.getDefault().post(new ScreenBrightnessEvent(true));
    }

    @JavascriptInterface
    public void startFaceRecognize(String params){
        Gson gson = new Gson();
        // The JSON is mapped to FaceRecognizeBean and handed on in the event; nothing starts here
        // directly.
        FaceRecognizeBean faceRecognizeBean = gson.fromJson(params, FaceRecognizeBean.class);

        EventBus.getDefault().post(new StartFaceRecognizeEvent(faceRecognizeBean));
    }

    @JavascriptInterface
    public void showWeChatMiniProgram(String wxJumpParams){
        Gson gson = new Gson();
        JumpMiniProgramBean bean = gson.fromJson(wxJumpParams, JumpMiniProgramBean.class);

        // Opens the WeChat mini program named by the username and path in the page's JSON.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = bean.getUsername(); // 小程序原始id
        req.path = bean.getPath();         // 小程序页面路径
        req.miniprogramType = 0;// 小程序版本类型
        api.sendReq(req);
    }

    /**
     * 获取设备最新定位
     */
    @JavascriptInterface
    public void getDeviceLocation(String params) {
        // Bridge methods run on a WebView background thread, while evaluateJavascript must run on
        // the UI thread, so the reply is posted to the WebView. The page must define
        // receiveLocation; coordinates 30.5 and 120.1 run receiveLocation(30.5,120.1), and an
        // exact 0 in either runs receiveLocation(0,0).
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (Common.currentLatitude == 0 || Common.currentLongitude == 0)
                    webView.evaluateJavascript("javascript:receiveLocation(0,0)", null);
                else
                    webView.evaluateJavascript("javascript:receiveLocation(" + Common.currentLatitude + "," + Common.currentLongitude + ")", null);
            }
        });
    }

    /**
     * 补登
     */
    @JavascriptInterface
    public void supplyRegistration(String params){
        // Logs params and closes the host page.
        Log.e("supplyRegistration",params);
        activity.finish();
    }

    /**
     * 跳转市民卡页面
     */
    @JavascriptInterface
    public void goCitizenCode(String params){
        Log.e("goCitizenCode",params);
        // params is only logged; the event carries no data.
        EventBus.getDefault().post(new GotoCitizenCardEvent());
    }
}
