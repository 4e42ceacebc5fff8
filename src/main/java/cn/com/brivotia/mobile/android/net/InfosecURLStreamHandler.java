/*
 * URL handler whose openConnection returns a buffering InfosecHttpsURLConnection for every URL.
 */
package cn.com.brivotia.mobile.android.net;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * 打开 InfosecHttpsURLConnection 的URL处理器
 */
public class InfosecURLStreamHandler extends URLStreamHandler {

    @Override
    public URLConnection openConnection(URL url) {
        return new InfosecHttpsURLConnection(url);
    }
}
