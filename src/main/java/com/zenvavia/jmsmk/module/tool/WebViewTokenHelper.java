/*
 * Single shared helper that writes or expires the access-token cookie on each configured H5 host
 * through the WebView CookieManager, then flushes the cookie store.
 */
package com.zenvavia.jmsmk.module.tool;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.zenvavia.jmsmk.Const;

/**
 * 把登录令牌交给H5页面：在本应用各H5域名下写 Cookie ngAccessToken
 */
public class WebViewTokenHelper {

    private static final WebViewTokenHelper instance = new WebViewTokenHelper();

    private WebViewTokenHelper() {
    }

    public static WebViewTokenHelper getInstance() {
        return instance;
    }

    /**
     * 注册令牌；传 "" 则清除（退出登录、令牌失效）
     */
    public void regToken(Context context, String token) {
        // An empty or null token writes the cookie with Max-Age=0, which makes the cookie store
        // drop it.
        String cookie = TextUtils.isEmpty(token)
                ? "ngAccessToken=; Max-Age=0; path=/"
                : "ngAccessToken=" + token + "; path=/";
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Every host constant, including each _HTTP form, receives the same cookie string.
        for (String host : new String[]{Const.WebPageUrl.WEB_SERVER, Const.WebPageUrl.WEB_SERVER_HTTP,
                Const.WebPageUrl.DS_SERVER, Const.WebPageUrl.DS_SERVER_HTTP}) {
            cookieManager.setCookie(host, cookie);
        }
        // flush writes the cookies to persistent storage instead of waiting for the next automatic
        // sync.
        cookieManager.flush();
    }
}
