/*
 * Keeps the default add, remove and move animations but turns off change animations, so a
 * refreshed item is redrawn without a cross-fade.
 */
package com.zenvavia.jmsmk.widget;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * 条目刷新时不做透明度渐变（避免闪烁），增删移动照常动画
 */
public class NoAlphaItemAnimator extends DefaultItemAnimator {

    public NoAlphaItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
