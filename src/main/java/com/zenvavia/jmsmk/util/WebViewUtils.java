/*
 * Stores a token in a site's localStorage using an offscreen WebView.
 */
package com.zenvavia.jmsmk.util;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

/**
 * WebView 工具
 */
public class WebViewUtils {

    /**
     * 把登录令牌写入 url 所在域的 localStorage（键 ngAccessToken，与 BaseWebFrgmt 页面内写入的一致）。
     * 用一个不显示的 WebView 以该 url 为基址运行一段脚本，不请求网络。
     */
    public static void registerLocalStorage2URL(Activity activity, String url, String token) {
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String finishedUrl) {
                view.destroy();
            }
        });
        // JSONObject.quote wraps the token in double quotes and escapes quotes, backslashes and
        // "</". The result is a valid JS string that cannot close the script tag.
        String html = "<script>localStorage.setItem('ngAccessToken'," + JSONObject.quote(token) + ");</script>";
        // Using url as the base gives the script that origin, so the localStorage entry lands
        // where pages loaded from url will read it.
        webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
    }
}
