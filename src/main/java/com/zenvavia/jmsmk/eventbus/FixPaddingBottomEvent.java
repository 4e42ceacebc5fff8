/*
 * Carries one flag that is fixed in the constructor; true means the bottom bar is showing.
 */
package com.zenvavia.jmsmk.eventbus;

/**
 * 底部导航栏显示（true）或隐藏（false），页面据此调整底部留白
 */
public class FixPaddingBottomEvent {

    private final boolean fixPaddingBottom;

    public FixPaddingBottomEvent(boolean fixPaddingBottom) {
        this.fixPaddingBottom = fixPaddingBottom;
    }
}
