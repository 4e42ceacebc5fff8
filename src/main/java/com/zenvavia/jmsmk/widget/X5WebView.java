/*
 * Subclass of the Tencent X5 WebView that adds only constructors; the three-argument one calls the
 * four-argument super constructor with false as its last argument.
 */
package com.zenvavia.jmsmk.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {
    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, false);
    }


}
