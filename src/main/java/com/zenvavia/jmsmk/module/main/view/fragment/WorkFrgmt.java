/*
 * Shows the service web page inside MainActivity, using BaseWebFrgmt's WebView setup, and keeps
 * one inflated view across onCreateView calls. loadUrl loads the page and hides the bottom tabs,
 * and goBack steps back through web history, bringing the tabs back once none is left.
 */
package com.zenvavia.jmsmk.module.main.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.zenvavia.jmsmk.Const;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.base.BaseWebFrgmt;
import com.zenvavia.jmsmk.module.main.view.activity.MainActivity;
import com.zenvavia.jmsmk.module.tool.UrlTool;

/**
 * 首页-办事（网页），页面在前时隐藏底部导航，返回键在网页内后退
 */
public class WorkFrgmt extends BaseWebFrgmt {

    private View view;
    private WebView webView;
    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once. Later calls detach it from its old parent, so the same view
        // can be returned again.
        if (view == null) {
            view = inflater.inflate(R.layout.frgmt_msg, container, false);
            activity = (MainActivity) getActivity();
            webView = view.findViewById(R.id.wv);
            SwipeRefreshLayout srlLoading = view.findViewById(R.id.srl_loading);
            initWebView(activity, webView, view.findViewById(R.id.tv_title), srlLoading);
            // The toolbar's height is set to the status bar height, so it takes up exactly the
            // status bar area.
            view.findViewById(R.id.toolbar).getLayoutParams().height = ImmersionBar.getStatusBarHeight(activity);
            srlLoading.setOnRefreshListener(webView::reload);
        } else if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    //加载办事页面
    public void loadUrl() {
        loadPage(webView, UrlTool.addLocationInfo(UrlTool.addTimestamp(Const.WebPageUrl.service())));
        activity.hideBottomTab();
    }

    //网页内后退，退到第一页时恢复底部导航
    public void goBack() {
        // With history, the bridge is re-scoped before going back; otherwise the page stays where
        // it is and only the bottom tabs return.
        if (webView.canGoBack()) {
            jsBridge.exposeToPrevious();
            webView.goBack();
        } else {
            activity.showBottomTab();
        }
    }
}
