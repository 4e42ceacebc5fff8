/*
 * Carries the page's share parameters as a raw JSON string, which is later parsed into a
 * ShareBean.
 */
package com.zenvavia.jmsmk.eventbus;

/**
 * H5 要求弹出分享框，带分享参数（JSON）
 */
public class SharePopupShowEvent {

    private final String params;

    public SharePopupShowEvent(String params) {
        this.params = params;
    }

    public String getParams() {
        return params;
    }
}
