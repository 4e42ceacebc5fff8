/*
 * A TextView that always reports itself focused, so focus-dependent behaviour such as marquee
 * scrolling keeps running without real focus.
 */
package com.zenvavia.jmsmk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

//滚动TextView 保证始终获得焦点
public class AutoRollTextView extends TextView {

    public AutoRollTextView(Context context) {
        super(context);
    }

    public AutoRollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public AutoRollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returning true unconditionally is what keeps the text rolling when another view holds focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
