/*
 * Shares the login token with the app's web pages through a singleton. regToken writes or expires
 * an ngAccessToken cookie for each of four fixed addresses and flushes them, and isAppPage tells
 * whether a URL lies under one of those same addresses.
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
        // An empty or null token writes an already expired cookie (Max-Age=0), which removes it
        // from each address.
        String cookie = TextUtils.isEmpty(token)
                ? "ngAccessToken=; Max-Age=0; path=/"
                : "ngAccessToken=" + token + "; path=/";
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String host : hosts()) {
            cookieManager.setCookie(host, cookie);
        }
        // flush writes the cookies to persistent storage instead of leaving that for later.
        cookieManager.flush();
    }

    /**
     * 是否本应用H5域名（即写 Cookie 的这几个地址）下的页面：令牌与 JsBridge 只给这些页面
     */
    public boolean isAppPage(String url) {
        for (String host : hosts()) {
            // A prefix alone is not enough: the URL must end at the host or continue with '/', '?'
            // or '#', e.g. host + "/x" or host + "?a" match but host + "x.example" does not; null
            // never matches.
            if (url != null && url.startsWith(host)
                    && (url.length() == host.length() || "/?#".indexOf(url.charAt(host.length())) >= 0)) {
                return true;
            }
        }
        return false;
    }

    private static String[] hosts() {
        return new String[]{Const.WebPageUrl.WEB_SERVER, Const.WebPageUrl.WEB_SERVER_HTTP,
                Const.WebPageUrl.DS_SERVER, Const.WebPageUrl.DS_SERVER_HTTP};
    }
}
