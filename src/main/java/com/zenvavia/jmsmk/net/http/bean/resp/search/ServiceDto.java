/*
 * Carries one service hit as name, icon and link strings. Nothing here checks them, so any of them
 * may be null.
 */
package com.zenvavia.jmsmk.net.http.bean.resp.search;

/**
 * 搜索到的服务
 */
public class ServiceDto {

    private String name;
    private String icon;
    private String link;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
