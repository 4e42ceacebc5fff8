/*
 * Carries the page's raw status string; WebBrowserActivity shows the share button only when the
 * string equals "1".
 */
package com.zenvavia.jmsmk.eventbus;

/**
 * H5 设置分享按钮的显示状态
 */
public class ShareBtnShowStatusEvent {

    private final String btnShowStatus;

    public ShareBtnShowStatusEvent(String btnShowStatus) {
        this.btnShowStatus = btnShowStatus;
    }

    public String getBtnShowStatus() {
        return btnShowStatus;
    }
}
