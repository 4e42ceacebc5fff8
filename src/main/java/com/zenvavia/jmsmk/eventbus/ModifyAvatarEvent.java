/*
 * Delivers the new avatar address to subscribers as an unchanged string.
 */
package com.zenvavia.jmsmk.eventbus;

/**
 * 头像已修改，带新头像地址
 */
public class ModifyAvatarEvent {

    private final String url;

    public ModifyAvatarEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
