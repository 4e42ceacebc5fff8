/*
 * Sets up a WebView for the app's own H5 pages and keeps it in step with the app. initWebView
 * applies the settings, registers a JsBridge under the name "android", and installs three
 * handlers: one routes links, one sets the title, and one passes downloads to another app.
 * Intercepted links are rewritten and then loaded through loadPage, which updates what the bridge
 * exposes before each load. initTokenInfo writes the stored access token into page localStorage
 * once at setup and again after every finished page. jsBridge is created only in initWebView, so
 * loadPage depends on initWebView having run first.
 */
package com.zenvavia.jmsmk.module.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvavia.jmsmk.common.Common;
import com.zenvavia.jmsmk.module.tool.UrlTool;
import com.zenvavia.jmsmk.module.tool.WebViewTokenHelper;
import com.zenvavia.jmsmk.net.h5.JsBridge;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;

public class BaseWebFrgmt extends Fragment {

    /**
     * 只给本应用的H5页面：加载其它网站前移除（见 JsBridge.exposeTo）
     */
    protected JsBridge jsBridge;

    /**
     * tvTitle and srlLoading may be null, because the callbacks check each one before using it.
     */
    protected void initWebView(Activity activity, WebView webView, TextView tvTitle, SwipeRefreshLayout srlLoading) {
        webView.getSettings().setSupportZoom(true);//支持缩放
        webView.getSettings().setBuiltInZoomControls(true);// 设置是否支持缩放
        webView.getSettings().setDisplayZoomControls(true);//显示缩放控件

        webView.getSettings().setBlockNetworkImage(false);//解决图片不显示
        webView.getSettings().setLoadsImagesAutomatically(true);  //自动加载图片

        webView.getSettings().setDefaultTextEncodingName("utf-8");//设置编码格式
        webView.getSettings().setDomStorageEnabled(true);//开启 DOM storage API 功能
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存
        webView.getSettings().setJavaScriptEnabled(true); //设置支持javascript脚本
        // The bridge is built before it is registered and before any loadPage call, since loadPage
        // dereferences jsBridge.
        jsBridge = new JsBridge(activity, webView);
        webView.addJavascriptInterface(jsBridge, "android");

        /**
         * 设置User-Agent
         */
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        String userAgentStr = webView.getSettings().getUserAgentString();
        // The marker is appended with no separator, so a user agent ending in "Safari/537.36"
        // becomes "Safari/537.36jmAppAndroid".
        webView.getSettings().setUserAgentString(userAgentStr+"jmAppAndroid");
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        /**
         * WebViewClient
         */
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for a null URL leaves the load to the WebView's default
                // handling.
                if(url == null) {
                    return false;
                } else {
                    //upwrp 协议链接
                    try {
                        // upwrp links open in an external app, and if starting that app throws,
                        // false lets the WebView try the URL itself.
                        if (url.startsWith("upwrp://")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        return false;
                    }

                    // For these app schemes a failed start returns true, so the navigation is
                    // dropped rather than loaded in the page.
                    try {
                        //app scheme
                        if(url.startsWith("weixin://") || url.startsWith("alipays://") ||
                                url.startsWith("tel://") || url.startsWith("jianshu://")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        return true;
                    }

                    //添加时间戳
                    url = UrlTool.addTimestamp(url);

                    //位置信息
                    url = UrlTool.addLocationInfo(url);

                    // Any other URL gets timestamp and location parameters and is loaded through
                    // loadPage. Returning true keeps the WebView from also loading the unmodified
                    // URL.
                    loadPage(view, url);

                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The token is written again after each load because initTokenInfo checks the URL
                // of the page currently shown.
                initTokenInfo(view);

                if(srlLoading != null) {
                    srlLoading.setRefreshing(false);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Cancelling the handler stops loading any page that reports a certificate error.
                handler.cancel();
            }
        });

        /**
         * WebChromeClient
         */
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onReceivedTitle(WebView view, String titleStr) {
                super.onReceivedTitle(view, titleStr);
                // Null or empty titles are skipped, so the previous title stays on screen.
                if (titleStr != null && titleStr.length() > 0) {
                    if(tvTitle != null) {
                        tvTitle.setText(titleStr);
                    }
                }
            }
        });

        /**
         * 监听下载功能，当用户点击下载链接的时候，会调用系统的浏览器下载
         */
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // The download URL goes to whichever browsable activity handles it; if none
                // exists, the exception is only logged and nothing is downloaded.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }

        });

        // This runs once at setup, and whether it writes anything depends on isAppPage for
        // whatever URL the view holds at this moment.
        initTokenInfo(webView);
    }


    //加载页面：JsBridge 按将打开的地址加入或移除
    protected void loadPage(WebView webView, String url) {
        // exposeTo runs before loadUrl so the bridge is already added or removed to match the new
        // address when the page starts.
        jsBridge.exposeTo(url);
        webView.loadUrl(url);
    }

    //注册Token（只给本应用H5域名下的页面）
    private void initTokenInfo(WebView webView) {
        //向webView注册token, 优先从内存中读取
        String ngAccessToken = Common.ngAccessToken;
        // The in-memory token is preferred, and secure preferences are read only when it is null
        // or empty.
        if(TextUtils.isEmpty(ngAccessToken)) {
            ngAccessToken = SecureSharedPreferences.getString("ngAccessToken");
        }

        // Injection needs both a non-empty token and a current URL that isAppPage accepts;
        // otherwise the page's localStorage is left unchanged.
        if(!TextUtils.isEmpty(ngAccessToken) && WebViewTokenHelper.getInstance().isAppPage(webView.getUrl())) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // evaluateJavascript is used from API 19 on and a javascript: URL below it, with
                // the token placed between single quotes in both.
                webView.evaluateJavascript("window.localStorage.setItem('ngAccessToken','"+ngAccessToken+"');", null);
            } else {
                webView.loadUrl("javascript:localStorage.setItem('ngAccessToken','"+ngAccessToken+"');");
            }
        }
    }



}
