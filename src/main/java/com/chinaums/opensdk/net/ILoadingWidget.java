/*
 * Shows and hides the wait indicator; UmsConnection calls the two as a pair around a request.
 */
package com.chinaums.opensdk.net;

import android.content.Context;

/**
 * 网络请求等待框
 */
public interface ILoadingWidget {
    void showLoading(Context context);

    void hideLoading(Context context);
}
