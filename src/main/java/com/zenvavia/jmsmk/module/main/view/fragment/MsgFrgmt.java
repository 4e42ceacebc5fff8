/*
 * Shows a web page whose address comes from Const.WebPageUrl.msg(), inside a pull-to-refresh
 * layout. It reloads the page when the user pulls down, when a login success event arrives, or
 * when the fragment becomes visible while logged in. Every load takes the same two steps: a
 * timestamp is added to the URL, then location info, and the result goes to the base class's
 * loadPage. The inflated view is built once and reused, so initView and initData run only on the
 * first onCreateView. The EventBus registration made in initData is undone in onDestroy.
 */
package com.zenvavia.jmsmk.module.main.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.zenvavia.jmsmk.Const;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.eventbus.LoginSucEvent;
import com.zenvavia.jmsmk.module.base.BaseWebFrgmt;
import com.zenvavia.jmsmk.module.main.view.activity.MainActivity;
import com.zenvavia.jmsmk.module.tool.LoginStatusMgr;
import com.zenvavia.jmsmk.module.tool.UrlTool;
import android.webkit.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgFrgmt extends BaseWebFrgmt {

    /**
     * Cached root view; while it is non-null, later onCreateView calls return it instead of
     * inflating again, so the same web view is kept.
     */
    private View view;

    private WebView webView;
    private SwipeRefreshLayout srlLoading;
    private View viewStatusBar;
    private TextView tvTitle;
    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.frgmt_msg, container, false);
            // The host must be a MainActivity, else this cast throws ClassCastException; the field
            // is later used to size the status bar spacer and to request the unread count.
            activity = (MainActivity) getActivity();
            initView();
            initData();
        } else {
            // A view may have only one parent, so the cached view is detached from its previous
            // container before being returned; adding it while still attached would throw
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView() {
        viewStatusBar = view.findViewById(R.id.toolbar);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        webView = view.findViewById(R.id.wv);
        srlLoading = (SwipeRefreshLayout) view.findViewById(R.id.srl_loading);

        initWebView(activity, webView, tvTitle, srlLoading);

        // The toolbar view is given the height of the status bar so the page content begins below
        // it.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(activity);
        ViewGroup.LayoutParams params = viewStatusBar.getLayoutParams();
        params.height = statusBarHeight;
        srlLoading.setColorSchemeResources(R.color.red);
        srlLoading.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String timestampUrl14 = UrlTool.addTimestamp(Const.WebPageUrl.msg());
                String url = UrlTool.addLocationInfo(timestampUrl14);
                loadPage(webView, url);
                // The spinner is cleared as soon as the load is requested, not when the page
                // finishes loading.
                srlLoading.setRefreshing(false);
            }
        });

    }

    private void initData() {
        if (LoginStatusMgr.getInstance().isLogined()) {
            // Only a logged-in user gets an initial load, posted one second later on this thread's
            // looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String timestampUrl14 = UrlTool.addTimestamp(Const.WebPageUrl.msg());
                    String url = UrlTool.addLocationInfo(timestampUrl14);
                    loadPage(webView, url);
                }
            }, 1 * 1000);
        }
        // EventBus rejects registering the same subscriber twice, so this check keeps a repeated
        // initData call from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.getSettings().setLightTouchEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.destroy();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the web view is touched from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSucEvent(LoginSucEvent event) {
        if (webView != null) {
            String timestampUrl14 = UrlTool.addTimestamp(Const.WebPageUrl.msg());
            String url = UrlTool.addLocationInfo(timestampUrl14);
            loadPage(webView, url);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before onCreateView has created the web view; in that
        // case nothing is loaded.
        if (webView == null) {
            return;
        }
        if (isVisibleToUser) {
            if (LoginStatusMgr.getInstance().isLogined()) {
                String timestampUrl14 = UrlTool.addTimestamp(Const.WebPageUrl.msg());
                String url = UrlTool.addLocationInfo(timestampUrl14);
                loadPage(webView, url);
                // 1.5 seconds after the reload, the host activity is asked to fetch the unread
                // message count.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.reqUnReadMsgCount();
                    }
                }, 1500);
            }
        }
    }
}
