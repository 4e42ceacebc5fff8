/*
 * Builds H5 page URLs by appending query text to the end of the given string, with no encoding.
 */
package com.zenvavia.jmsmk.module.tool;

import com.zenvavia.jmsmk.common.Common;

/**
 * H5页面地址加参数
 */
public class UrlTool {

    /**
     * 加时间戳参数 timestamp（毫秒），避免页面缓存
     */
    public static String addTimestamp(String url) {
        return appendParam(url, "timestamp=" + System.currentTimeMillis());
    }

    /**
     * 已定位时加当前经纬度参数 lat、lng；未定位（为0）原样返回
     */
    public static String addLocationInfo(String url) {
        // A 0 in either coordinate counts as not located.
        if (Common.currentLatitude == 0 || Common.currentLongitude == 0) {
            return url;
        }
        return appendParam(url, "lat=" + Common.currentLatitude + "&lng=" + Common.currentLongitude);
    }

    private static String appendParam(String url, String param) {
        // Uses & if the url already contains ? and ? otherwise; for example, "a?x=1" becomes
        // "a?x=1&timestamp=…".
        return url + (url.contains("?") ? "&" : "?") + param;
    }
}
