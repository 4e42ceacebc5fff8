/*
 * Three read-only strings with getters only; unlike PersonalApp, it has no id and is not
 * Parcelable.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 首页快捷服务
 */
public class ShortcutApp {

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
