/*
 * Carries the label text that the page wants shown on the title bar's right button.
 */
package com.zenvavia.jmsmk.eventbus;

/**
 * H5 要求显示标题栏右侧按钮，带按钮文字
 */
public class ShowRightBtnEvent {

    private final String btnName;

    public ShowRightBtnEvent(String btnName) {
        this.btnName = btnName;
    }

    public String getBtnName() {
        return btnName;
    }
}
