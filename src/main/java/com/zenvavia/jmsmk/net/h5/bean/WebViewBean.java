/*
 * Serializable so it can go into an Intent as one object; it carries a single url and exposes only
 * a getter.
 */
package com.zenvavia.jmsmk.net.h5.bean;

import java.io.Serializable;

/**
 * H5 打开新页面的参数（gotoNextPage），随 Intent 交给浏览器页
 */
public class WebViewBean implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
