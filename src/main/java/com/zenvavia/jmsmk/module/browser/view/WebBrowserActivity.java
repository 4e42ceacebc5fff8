/*
 * Hosts a web page opened from an intent. onCreate reads the window and toolbar options, wires the
 * views and configures the WebView with a JsBridge. It then either loads the URL directly or hands
 * a ThirdLinkType= value to the presenter, whose onParseUrlSuc callback loads the resolved
 * address. Every load goes through loadUrl, which first scopes the bridge to the URL and then adds
 * a timestamp and location info. Page actions arrive as EventBus events, handled on the main
 * thread only between onStart and onStop, and they drive the title-bar buttons, sharing,
 * brightness, QR scanning, face recognition and navigation; scan and face results return through
 * onActivityResult.
 */
package com.zenvavia.jmsmk.module.browser.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.king.zxing.CameraScan;
import com.tencent.tauth.Tencent;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.common.Common;
import com.zenvavia.jmsmk.eventbus.CheckLocationPermissionEvent;
import com.zenvavia.jmsmk.eventbus.GotoCitizenCardEvent;
import com.zenvavia.jmsmk.eventbus.GotoNFCEvent;
import com.zenvavia.jmsmk.eventbus.HideRightBtnEvent;
import com.zenvavia.jmsmk.eventbus.HideShareBtnEvent;
import com.zenvavia.jmsmk.eventbus.QrCodeParamsEvent;
import com.zenvavia.jmsmk.eventbus.ScanQrCodeEvent;
import com.zenvavia.jmsmk.eventbus.ScreenBrightnessEvent;
import com.zenvavia.jmsmk.eventbus.ShareBtnShowStatusEvent;
import com.zenvavia.jmsmk.eventbus.SharePopupShowEvent;
import com.zenvavia.jmsmk.eventbus.ShowRightBtnEvent;
import com.zenvavia.jmsmk.eventbus.ShowShareBtnEvent;
import com.zenvavia.jmsmk.eventbus.StartFaceRecognizeEvent;
import com.zenvavia.jmsmk.eventbus.TourScanQrCodeEvent;
import com.zenvavia.jmsmk.eventbus.WebViewBackToRootEvent;
import com.zenvavia.jmsmk.module.base.BaseActivity;
import com.zenvavia.jmsmk.module.browser.BrowserIntentKey;
import com.zenvavia.jmsmk.module.browser.ShowMode;
import com.zenvavia.jmsmk.module.browser.presenter.IUrlPresenter;
import com.zenvavia.jmsmk.module.browser.presenter.UrlPresenter;
import com.zenvavia.jmsmk.module.chinaums.UmsFaceHelper;
import com.zenvavia.jmsmk.module.qr.view.QrCaptureActivity;
import com.zenvavia.jmsmk.module.rechargenfc.RechargeHomeActivity;
import com.zenvavia.jmsmk.module.tool.UrlTool;
import com.zenvavia.jmsmk.module.tool.WebViewTokenHelper;
import com.zenvavia.jmsmk.module.tool.qq.QQShareTool;
import com.zenvavia.jmsmk.net.h5.JsBridge;
import com.zenvavia.jmsmk.net.h5.bean.ShareBean;
import com.zenvavia.jmsmk.net.h5.bean.WebViewBean;
import com.zenvavia.jmsmk.net.http.bean.resp.ParseThridPartyAppResp;
import com.zenvavia.jmsmk.net.http.bean.resp.ParseUrlResp;
import com.zenvavia.jmsmk.net.http.bean.resp.QueryRealInfoData;
import com.zenvavia.jmsmk.util.DeviceUtil;
import com.zenvavia.jmsmk.util.PermissionUtil;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;
import com.zenvavia.jmsmk.widget.NetErrLayout;
import com.zenvavia.jmsmk.widget.pop.SharePop;
import com.zenvavia.jmsmk.wxapi.model.WxShareTool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 内置浏览器：按 url（或 webviewBean）加载网页，“ThirdLinkType=N” 先经服务端换成真实地址；
 * 网页通过 JsBridge（window.android）发出的事件在这里处理。
 */
public class WebBrowserActivity extends BaseActivity implements IUrlView {

    /**
     * Marks a link the server must resolve: the prefix text is removed and the rest goes to
     * parseThirdUrl, e.g. "ThirdLinkType=10004" sends "10004".
     */
    private static final String THIRD_LINK_TYPE = "ThirdLinkType=";
    /**
     * Request codes for startActivityForResult (QR, face) and EasyPermissions (camera, location);
     * onActivityResult and onRequestPermissionsResult match on these values, so they must stay
     * distinct.
     */
    private final int REQ_CODE_QR = 10001;
    private final int REQ_CODE_FACE_RECOGNIZE = 10002;
    private final int REQ_CODE_CAMERA = 20007;
    private final int REQ_CODE_LOCATION = 20008;
    // MainActivity 收到此结果码时切到乘车码页
    private final int RESULT_CODE_BUS_CODE = 11111111;

    private WebView webView;
    private JsBridge jsBridge;
    private TextView tvTitle;
    private TextView tvShare;
    private TextView tvRightBtn;
    private ProgressBar pbLoading;
    private SwipeRefreshLayout srlLoading;
    private NetErrLayout netErrLayout;
    /**
     * Read from IS_SHOW_PROGRESS, default false; when false, onProgressChanged never touches the
     * progress bar.
     */
    private boolean isShowProgress;
    /**
     * Created in onCreate with this activity as its view, and used here only for parseThirdUrl.
     */
    private IUrlPresenter iUrlPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);
        Intent intent = getIntent();
        // FLAG_SECURE keeps the window content out of screenshots and screen recordings; it is set
        // before the first page is shown.
        if (intent.getBooleanExtra(BrowserIntentKey.FORBID_CAPTURE, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Defaults to showing the title bar; any other mode hides the toolbar, and only
        // BROWSER_MODE_FULL_SCREEN also hides the status bar.
        int browserMode = intent.getIntExtra(BrowserIntentKey.BROWSER_MODE, ShowMode.BROWSER_MODE_SHOW_TITLE_BAR);
        if (browserMode == ShowMode.BROWSER_MODE_SHOW_TITLE_BAR) {
            // immersionBar comes from BaseActivity; the toolbar is registered as the title bar,
            // and the status bar gets dark icons.
            immersionBar.titleBar(R.id.toolbar).statusBarDarkFont(true).init();
        } else {
            findViewById(R.id.toolbar).setVisibility(View.GONE);
            if (browserMode == ShowMode.BROWSER_MODE_FULL_SCREEN) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        isShowProgress = intent.getBooleanExtra(BrowserIntentKey.IS_SHOW_PROGRESS, false);

        webView = findViewById(R.id.wv_content);
        tvTitle = findViewById(R.id.tv_title);
        tvShare = findViewById(R.id.tv_share);
        tvRightBtn = findViewById(R.id.tv_right_btn);
        pbLoading = findViewById(R.id.pb_loading);
        srlLoading = findViewById(R.id.srl_loading);
        netErrLayout = findViewById(R.id.nel_err);
        // 带分享内容打开（首页新闻）时显示分享按钮
        if (intent.hasExtra(BrowserIntentKey.NEED_SHARE_TITLE)) {
            // The share title shows at once, but onReceivedTitle overwrites it with any non-empty
            // page title, and the share button reads tvTitle at click time.
            tvTitle.setText(intent.getStringExtra(BrowserIntentKey.NEED_SHARE_TITLE));
            tvShare.setVisibility(View.VISIBLE);
        }
        // These must run before the first load, because loadUrl calls jsBridge.exposeTo and
        // jsBridge is only created in initWebView.
        setListener();
        initWebView();

        iUrlPresenter = new UrlPresenter(this);
        String url = intent.getStringExtra(BrowserIntentKey.URL);
        // A serialized WebViewBean under the key "webviewBean" takes precedence over the plain URL
        // extra.
        WebViewBean webViewBean = (WebViewBean) intent.getSerializableExtra("webviewBean");
        if (webViewBean != null) {
            url = webViewBean.getUrl();
        }
        // With a null URL nothing is loaded; a ThirdLinkType URL is never loaded itself, only the
        // address the server returns for it.
        if (url != null && url.startsWith(THIRD_LINK_TYPE)) {
            iUrlPresenter.parseThirdUrl(url.replace(THIRD_LINK_TYPE, ""));
        } else if (url != null) {
            loadUrl(url);
        }
    }

    private void setListener() {
        // The back icon behaves like the back key: it steps back through web history before it
        // closes the activity.
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        srlLoading.setOnRefreshListener(() -> webView.reload());
        // Hides the error overlay before reloading the current page.
        netErrLayout.setOnRefreshButtonClickListener(v -> {
            netErrLayout.setVisibility(View.GONE);
            webView.reload();
        });
        // Share content is built at click time: the title comes from the title bar, the link from
        // the WebView's current URL, and the description and image from intent extras, which are
        // null if the page was opened without them.
        tvShare.setOnClickListener(v -> {
            Intent intent = getIntent();
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(tvTitle.getText().toString());
            shareBean.setDesc(intent.getStringExtra(BrowserIntentKey.NEED_SHARE_CONTENT));
            shareBean.setLink(webView.getUrl());
            shareBean.setImgUrl(intent.getStringExtra(BrowserIntentKey.NEED_SHARE_PIC_URL));
            showSharePop(shareBean);
        });
        // Calls the page's global rightBtnClick(); the result callback is null, so any return
        // value is dropped.
        tvRightBtn.setOnClickListener(v -> webView.evaluateJavascript("javascript:rightBtnClick()", null));
    }

    /**
     * 与 BaseWebFrgmt.initWebView 相同的约定：开启 JS、UA 加 jmAppAndroid、其他 App 的链接交给系统、
     * 页面跳转加时间戳与位置、token 写入 localStorage、网页标题显示到标题栏；token 与 JsBridge 只给本应用H5域名下的页面
     */
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        // Pinch zoom is on, but the on-screen zoom buttons are hidden.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // The suffix is appended with no separator, so the UA string ends in jmAppAndroid right
        // after the stock text.
        settings.setUserAgentString(settings.getUserAgentString() + "jmAppAndroid");
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Registered under the name "android", so pages call window.android.*; exposeTo and
        // exposeToPrevious decide which pages actually get the interface.
        jsBridge = new JsBridge(this, webView);
        webView.addJavascriptInterface(jsBridge, "android");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // These schemes belong to other apps or the dialer, so they go to the system as
                // ACTION_VIEW. If no app handles one, the error is only logged and the WebView
                // still does not load it.
                if (url.startsWith("upwrp://") || url.startsWith("weixin://") || url.startsWith("alipays://")
                        || url.startsWith("tel:") || url.startsWith("jianshu://")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Every other link goes through loadUrl rather than letting the WebView follow it,
                // so each in-page navigation gets a fresh timestamp and location and re-scopes the
                // bridge; returning true cancels the WebView's own load.
                loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new page start clears an error overlay left over from a previous failed load.
                netErrLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The token check runs again after each page, because the current URL, and so
                // whether it is an app page, can change between loads; this also ends a
                // pull-to-refresh spinner.
                initTokenInfo();
                srlLoading.setRefreshing(false);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures show the error overlay; failed images, scripts or
                // iframes leave the page visible.
                if (request.isForMainFrame()) {
                    netErrLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (isShowProgress) {
                    pbLoading.setProgress(newProgress);
                    // The bar stays visible below 100 and hides at 100, e.g. 40 shows 40% and 100
                    // hides it.
                    pbLoading.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are ignored, so an earlier title, or the share title from the
                // intent, stays in place.
                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }
            }
        });

        // 下载链接交给系统浏览器
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });
        // This first call runs before any page loads; webView.getUrl() is then null, isAppPage
        // returns false, and nothing is written.
        initTokenInfo();
    }

    /**
     * The single load path. The bridge is scoped to the raw url before the WebView receives the
     * decorated one, which has the timestamp added first and the location info after it.
     */
    private void loadUrl(String url) {
        jsBridge.exposeTo(url);
        webView.loadUrl(UrlTool.addLocationInfo(UrlTool.addTimestamp(url)));
    }

    /**
     * The token comes from the in-memory Common.ngAccessToken, or from secure preferences when
     * that is empty. It is written to localStorage only when it is non-empty and the current URL
     * passes isAppPage.
     */
    private void initTokenInfo() {
        String ngAccessToken = Common.ngAccessToken;
        if (TextUtils.isEmpty(ngAccessToken)) {
            ngAccessToken = SecureSharedPreferences.getString("ngAccessToken");
        }
        if (!TextUtils.isEmpty(ngAccessToken) && WebViewTokenHelper.getInstance().isAppPage(webView.getUrl())) {
            webView.evaluateJavascript("window.localStorage.setItem('ngAccessToken','" + ngAccessToken + "');", null);
        }
    }

    /**
     * 网页调用 isRefresh，在 JS 线程上
     */
    public void setRefreshAble(boolean refreshAble) {
        // The enabled state of pull-to-refresh must change on the UI thread, so the call is
        // posted; false stops the swipe from reloading.
        runOnUiThread(() -> srlLoading.setEnabled(refreshAble));
    }

    @Override
    public void onParseUrlSuc(ParseUrlResp parseUrlResp) {
        // Code 0 means the link was resolved: data is the real address and is loaded through
        // loadUrl. Any other code only shows the server's message, and no page is loaded.
        if (parseUrlResp.getCode() == 0) {
            loadUrl(parseUrlResp.getData());
        } else {
            showToast(parseUrlResp.getMsg());
        }
    }

    @Override
    public void onParseUrlFail(String msg) {
        showToast(msg);
    }

    @Override
    public void onParseThirdPartyAppSuc(String jumpType, ParseThridPartyAppResp parseThridPartyAppResp) {
    }

    @Override
    public void onParseThirdPartyFail(String msg) {
    }

    /**
     * A new popup is created on each call and anchored to the WebView. Every option captures the
     * same shareBean, so copy puts shareBean.getLink() on the clipboard and shows it in the toast.
     */
    private void showSharePop(ShareBean shareBean) {
        SharePop sharePop = new SharePop(this);
        sharePop.showMenu(webView);
        sharePop.getLlWechat().setOnClickListener(v -> WxShareTool.share(this, WxShareTool.ShareType.TYPE_WXSCENESESSION, shareBean));
        sharePop.getLlMoments().setOnClickListener(v -> WxShareTool.share(this, WxShareTool.ShareType.TYPE_WXSCENETIMELINE, shareBean));
        sharePop.getLlQQ().setOnClickListener(v ->
                QQShareTool.shareQQ(this, Tencent.createInstance("YOUR_QQ_APP_ID", this), shareBean));
        sharePop.getLlCopy().setOnClickListener(v -> {
            DeviceUtil.copy(this, shareBean.getLink());
            showToast("已复制链接：" + shareBean.getLink());
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowRightBtnEvent(ShowRightBtnEvent event) {
        // The label comes from the page's event, and the button stays visible until a
        // HideRightBtnEvent arrives.
        tvRightBtn.setText(event.getBtnName());
        tvRightBtn.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideRightBtnEvent(HideRightBtnEvent event) {
        tvRightBtn.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowShareBtnEvent(ShowShareBtnEvent event) {
        tvShare.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideShareBtnEvent(HideShareBtnEvent event) {
        tvShare.setVisibility(View.GONE);
    }

    /**
     * "1" 显示分享按钮，其他值隐藏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareBtnShowStatusEvent(ShareBtnShowStatusEvent event) {
        tvShare.setVisibility("1".equals(event.getBtnShowStatus()) ? View.VISIBLE : View.GONE);
    }

    /**
     * 参数为 ShareBean 的 JSON（title、desc、link、imgUrl）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSharePopupShowEvent(SharePopupShowEvent event) {
        // Gson maps the JSON onto ShareBean; fields missing from the JSON stay null.
        showSharePop(new Gson().fromJson(event.getParams(), ShareBean.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewBackToRootEvent(WebViewBackToRootEvent event) {
        // Finishing returns to whatever screen opened this browser.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenBrightnessEvent(ScreenBrightnessEvent event) {
        // BRIGHTNESS_OVERRIDE_FULL forces full brightness for this window only, and NONE returns
        // to the system setting; the attributes must be set again for the change to apply.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = event.isHigh() ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        getWindow().setAttributes(params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanQrCodeEvent(ScanQrCodeEvent event) {
        // Three different page events open the same scanner, and the result always goes to
        // receiveQrCode, whichever one started it.
        startScan();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQrCodeParamsEvent(QrCodeParamsEvent event) {
        startScan();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTourScanQrCodeEvent(TourScanQrCodeEvent event) {
        startScan();
    }

    private void startScan() {
        // Without camera permission a request is made instead; onRequestPermissionsResult calls
        // startScan again once it is granted, so the page does not have to ask twice.
        if (PermissionUtil.hasCameraPermission(this)) {
            startActivityForResult(new Intent(this, QrCaptureActivity.class), REQ_CODE_QR);
        } else {
            EasyPermissions.requestPermissions(this, "扫码需要使用相机权限", REQ_CODE_CAMERA, PermissionUtil.PERMISSION_CAMERA);
        }
    }

    /**
     * 以已实名的姓名、身份证号启动银联人脸识别，结果在 onActivityResult
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartFaceRecognizeEvent(StartFaceRecognizeEvent event) {
        // Real-name data is read from secure preferences under "realInfoData". A missing object,
        // ID or name ends here with a toast, before the face helper is called.
        QueryRealInfoData realInfoData = (QueryRealInfoData) SecureSharedPreferences.getSerObject("realInfoData");
        if (realInfoData == null || TextUtils.isEmpty(realInfoData.getIdCard()) || TextUtils.isEmpty(realInfoData.getRealName())) {
            showToast("暂未实名");
            return;
        }
        // Recognition starts only after init reports "0000"; any other init code shows a toast and
        // starts nothing.
        UmsFaceHelper.getInstance().init((code, info) -> {
            if ("0000".equals(code)) {
                UmsFaceHelper.getInstance().startRecognize(this, realInfoData.getIdCard(), realInfoData.getRealName(), REQ_CODE_FACE_RECOGNIZE);
            } else {
                showToast("人脸识别组件初始化失败");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotoCitizenCardEvent(GotoCitizenCardEvent event) {
        // setResult must come before finish() for the caller to receive the code.
        setResult(RESULT_CODE_BUS_CODE);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotoNFCEvent(GotoNFCEvent event) {
        // The NFC screen opens on top, and this page stays in the back stack.
        startActivity(new Intent(this, RechargeHomeActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckLocationPermissionEvent(CheckLocationPermissionEvent event) {
        // Only asks for permission: onRequestPermissionsResult acts on the camera request alone,
        // so nothing follows a location grant here.
        EasyPermissions.requestPermissions(this, "获取位置信息需要定位权限", REQ_CODE_LOCATION, PermissionUtil.PERMISSION_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the actual permission rather than grantResults, so a denial does nothing.
        if (requestCode == REQ_CODE_CAMERA && PermissionUtil.hasCameraPermission(this)) {
            startScan();
        }
    }

    /**
     * 扫码结果交给网页的 receiveQrCode(text)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or missing data does nothing. JSONObject.quote turns the text into a
        // quoted, escaped JS string, so quotes or backslashes in the scan cannot break the call.
        if (requestCode == REQ_CODE_QR && resultCode == RESULT_OK && data != null) {
            String qrResult = CameraScan.parseScanResult(data);
            webView.evaluateJavascript("javascript:receiveQrCode(" + JSONObject.quote(qrResult) + ")", null);
        } else if (requestCode == REQ_CODE_FACE_RECOGNIZE) {
            if (resultCode != RESULT_OK) {
                showToast("人脸识别失败");
            } else if ("0000".equals(data.getStringExtra("respCode"))) {
                showToast("人脸识别成功");
            } else {
                showToast(data.getStringExtra("respInfo"));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 只有前台的浏览器处理网页事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Unregistering before super.onStop pairs with the register in onStart, so a browser
        // hidden behind a screen it opened receives no page events.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // With history, the bridge is scoped to the previous entry before going back; only when
        // there is no history does the activity close.
        if (webView.canGoBack()) {
            jsBridge.exposeToPrevious();
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy and must not be used after this.
        webView.destroy();
        super.onDestroy();
    }
}
