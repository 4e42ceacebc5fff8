/*
 * Shows a pull-to-refresh list of service entries loaded through a presenter and opens a tapped
 * entry's link in an in-app browser. Each onCreateView creates a new presenter; the presenter
 * reports back through onGetActivityListSuc or onGetActivityListFail. Both callbacks stop the
 * spinner, and the success path switches between the list and an empty placeholder. Loading does
 * not start on creation: lazyLoad must be called after onCreateView. The isLoaded flag limits
 * lazyLoad to one request until onDestroy clears it, while swipe refresh always requests again.
 */
package com.zenvavia.jmsmk.module.main.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.eventbus.LoginSucEvent;
import com.zenvavia.jmsmk.eventtracking.EventReporter;
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity;
import com.zenvavia.jmsmk.module.main.presenter.IServicePresenter;
import com.zenvavia.jmsmk.module.main.presenter.ServicePresenter;
import com.zenvavia.jmsmk.module.main.view.IServiceView;
import com.zenvavia.jmsmk.module.main.view.adapter.SvcListAdapter;
import com.zenvavia.jmsmk.net.http.bean.resp.ActivityListData;
import com.zenvavia.jmsmk.net.http.bean.resp.ActivityListResp;
import com.zenvavia.jmsmk.widget.Toaster;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceFrgmt extends Fragment implements IServiceView {

    private View view;

    private Activity activity;

    private View viewStatusBar;

    private IServicePresenter iServicePresenter;
    private LinearLayout llEmpty;
    private SwipeRefreshLayout srlLoading;
    private RecyclerView rvSvc;

    /**
     * Set once lazyLoad has started a request and cleared in onDestroy, so a destroyed and
     * re-created fragment loads again.
     */
    private boolean isLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.frgmt_service, container, false);
            activity = getActivity();
            initView();
        } else {
            ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) {
                p.removeView(view);
            }
        }

        // Runs on every onCreateView; the check stops EventBus from throwing on a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // A fresh presenter is bound to this view on each onCreateView.
        iServicePresenter = new ServicePresenter(this);

        return view;
    }

    private void initView() {

        viewStatusBar = (View) view.findViewById(R.id.toolbar);

        llEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        srlLoading = (SwipeRefreshLayout) view.findViewById(R.id.srl_loading);
        rvSvc = (RecyclerView) view.findViewById(R.id.rv_svc);

        // 设置状态栏高度
        int statusbarHeight = ImmersionBar.getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = viewStatusBar.getLayoutParams();
        lp.height = statusbarHeight;

        srlLoading.setColorSchemeResources(R.color.red);
        // The listener reads iServicePresenter when the swipe happens, not when it is attached, so
        // it works even though initView runs before the presenter field is assigned.
        srlLoading.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                iServicePresenter.reqSvcList();
            }
        });

        rvSvc.setLayoutManager(new LinearLayoutManager(activity));

        srlLoading.setColorSchemeResources(R.color.red);
    }

    private void initData() {
        iServicePresenter.reqSvcList();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Depends on srlLoading, which onCreateView sets, so calling it earlier throws
     * NullPointerException.
     */
    public void lazyLoad() {
        if (isLoaded) {
            return;
        }
        srlLoading.setRefreshing(true);
        initData();
        // The flag is set after the request is issued, so repeated calls return early; swipe
        // refresh bypasses this guard.
        isLoaded = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        isLoaded = false;
    }

    @Override
    public void onGetActivityListSuc(ActivityListResp resp) {
        // The spinner is stopped before any branch, so every outcome, including a null or failed
        // response, ends the refresh animation.
        if (srlLoading.isRefreshing()) {
            srlLoading.setRefreshing(false);
        }
        if (resp == null) {
            llEmpty.setVisibility(View.VISIBLE);
            rvSvc.setVisibility(View.GONE);
            return;
        }

        // A non-zero code is treated like a null response: the empty placeholder is shown instead
        // of the list.
        if (resp.getCode() != 0) {
            llEmpty.setVisibility(View.VISIBLE);
            rvSvc.setVisibility(View.GONE);
            return;
        }

        final List<ActivityListData> list = resp.getData();
        if (list != null && list.size() != 0) {
            llEmpty.setVisibility(View.GONE);
            rvSvc.setVisibility(View.VISIBLE);
            // Each successful load builds a new adapter over the returned list and replaces the
            // previous one.
            SvcListAdapter adapter = new SvcListAdapter(activity, list);
            adapter.setOnItemClickListener(new SvcListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The final list captured here is the one the adapter was built from, so the
                    // position indexes the tapped entry.
                    EventReporter.getInstance().reportSvcItemClickEvent(list.get(position).getId());
                    EventReporter.getInstance().reportTimes("1", "8", "0");
                    Intent intent = new Intent(activity, WebBrowserActivity.class);
                    // The entry's link travels to the browser under the "url" extra, along with a
                    // flag requesting a progress display.
                    intent.putExtra("url", list.get(position).getLink());
                    intent.putExtra("isShowProgress", true);
                    startActivity(intent);
                }
            });
            rvSvc.setAdapter(adapter);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
            rvSvc.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetActivityListFail(String msg) {
        if (srlLoading.isRefreshing()) {
            srlLoading.setRefreshing(false);
        }

        // Failure leaves the list and placeholder visibility as they were and only shows the
        // message.
        Toaster.show(activity, msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSucEvent(LoginSucEvent event) {
    }

}
