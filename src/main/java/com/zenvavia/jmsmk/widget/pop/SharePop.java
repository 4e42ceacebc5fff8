/*
 * Full-width focusable panel shown at the bottom of the window. The constructor wires only
 * "cancel" to close it. Callers get the four share entry views through the getters and attach
 * their own click handlers, which also have to close the panel if it should close. Outside taps
 * close it too.
 */
package com.zenvavia.jmsmk.widget.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenvavia.jmsmk.R;

/**
 * 底部分享面板：微信好友、朋友圈、QQ、复制链接，各项点击由调用方设置；“取消”关闭
 */
public class SharePop extends PopupWindow {

    public SharePop(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showMenu(View parent) {
        // Anchored to the bottom of the window that holds parent.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Looks up the view on every call; callers set their click listeners on the returned view.
     */
    public View getLlWechat() {
        return getContentView().findViewById(R.id.ll_wechat);
    }

    public View getLlMoments() {
        return getContentView().findViewById(R.id.ll_moments);
    }

    public View getLlQQ() {
        return getContentView().findViewById(R.id.ll_qq);
    }

    public View getLlCopy() {
        return getContentView().findViewById(R.id.ll_copy);
    }
}
