/*
 * Reports the outcome of a QQ share as a toast on the given activity, saying shared, failed or
 * cancelled; warnings are ignored.
 */
package com.zenvavia.jmsmk.module.tool.qq;

import android.app.Activity;

import com.zenvavia.jmsmk.widget.Toaster;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class BaseUiListener implements IUiListener {

    /**
     * Used as the toast context and held for the listener's lifetime.
     */
    private Activity activity;
    public BaseUiListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object o) {
        Toaster.show(activity, "已分享");
    }

    @Override
    public void onError(UiError uiError) {
        Toaster.show(activity, "分享失败");
    }

    @Override
    public void onCancel() {
        Toaster.show(activity, "已取消");
    }

    @Override
    public void onWarning(int code) {

    }
}
