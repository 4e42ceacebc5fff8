/*
 * Shows coupons under three tabs and loads each tab through TicketListPresenter, rendering the
 * result with TicketListAdapter wrapped in a HeaderAndFooterAdapter that has a loading footer.
 * onCreateView builds the view once and reuses it on later calls. initView wires the views and
 * listeners before initData creates the presenter and selects the unused tab, which starts the
 * first request. Tab taps, pull-to-refresh and refresh() all request page 1 for curStatus, and the
 * presenter answers through onGetCouponListSuc or onGetCouponListFail. Tapping a coupon on the
 * unused tab opens a web page chosen by its type in WebBrowserActivity.
 */
package com.zenvavia.jmsmk.module.card.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvavia.jmsmk.Const;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity;
import com.zenvavia.jmsmk.module.card.presenter.ITicketListPresenter;
import com.zenvavia.jmsmk.module.card.presenter.TicketListPresenter;
import com.zenvavia.jmsmk.module.tool.LoginStatusMgr;
import com.zenvavia.jmsmk.net.http.bean.resp.CouponBean;
import com.zenvavia.jmsmk.net.http.bean.resp.CouponData;
import com.zenvavia.jmsmk.net.http.bean.resp.GetCouponResp;
import com.zenvavia.jmsmk.widget.HeaderAndFooterAdapter;
import com.zenvavia.jmsmk.widget.Toaster;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠卡列表fragment
 */
public class TicketListFrgmt extends Fragment implements ITicketListView {
    /**
     * Reassigned on each onCreateView; used for inflation, the adapter's resources and the
     * intents.
     */
    private Activity activity;
    /**
     * Kept across onCreateView calls, so the inflated layout, listeners and loaded list are reused
     * rather than rebuilt.
     */
    private View view;
    /**
     * Inflated once and added to each new HeaderAndFooterAdapter.
     */
    private View footerView;
    private SwipeRefreshLayout srlRefresh;
    private RecyclerView rvTickets;
    private LinearLayout llEmpty;

    /**
     * List from the latest successful response; the click handler reads it by position, so it must
     * be the same object the current adapter was built with.
     */
    private List<CouponBean> list;
    private ProgressBar pbLoading;
    private TextView tvLoadInfo;

    private HeaderAndFooterAdapter headerAndFooterAdapter;
    private TicketListAdapter ticketListAdapter;
    private LinearLayout llUnUse;
    private LinearLayout llUsed;
    private LinearLayout llOverdue;
    private TextView tvUnUse;
    private View vLineUnUse;
    private TextView tvUsed;
    private View vLineUsed;
    private TextView tvOverdue;
    private View vLineOverdue;

    /**
     * These codes are sent to the presenter and passed to the adapter as its useStatus; the
     * adapter greys out every card when the code is STATUS_USED or STATUS_OVERDUE.
     */
    private final int STATUS_UN_USE = 1;    //未使用
    private final int STATUS_USED = 0;     //已使用
    private final int STATUS_OVERDUE = 2;   //已过期

    /**
     * Java initialises this to 0, which is STATUS_USED, but initData sets it to STATUS_UN_USE
     * before any request is made.
     */
    private int curStatus;
    private ITicketListPresenter iTicketListPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Inflate and initialise only the first time. Later calls return the cached view after
        // detaching it from its old parent, because a view that still has a parent cannot be added
        // to another container.
        if (view == null) {
            view = inflater.inflate(R.layout.frgmt_ticket_list, container, false);
            initView();
            initData();
        } else {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        return view;
    }

    private void initView() {
        findView();
        setListener();
        srlRefresh.setColorSchemeResources(R.color.red);
        //设置布局管理器
        rvTickets.setLayoutManager(new LinearLayoutManager(activity));
    }

    private void findView() {
        srlRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_loading);
        rvTickets = (RecyclerView) view.findViewById(R.id.rv_tickets);
        llEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        // Inflated with no parent because HeaderAndFooterAdapter attaches it later as the footer
        // row.
        footerView = LayoutInflater.from(activity).inflate(R.layout.view_footer, null);
        pbLoading = (ProgressBar) footerView.findViewById(R.id.pb_loading);
        tvLoadInfo = (TextView) footerView.findViewById(R.id.tv_tip);

        llUnUse = (LinearLayout) view.findViewById(R.id.ll_un_use);
        tvUnUse = (TextView) view.findViewById(R.id.tv_un_use);
        vLineUnUse = (View) view.findViewById(R.id.v_line_un_use);
        llUsed = (LinearLayout) view.findViewById(R.id.ll_used);
        tvUsed = (TextView) view.findViewById(R.id.tv_used);
        vLineUsed = (View) view.findViewById(R.id.v_line_used);
        llOverdue = (LinearLayout) view.findViewById(R.id.ll_overdue);
        tvOverdue = (TextView) view.findViewById(R.id.tv_overdue);
        vLineOverdue = (View) view.findViewById(R.id.v_line_overdue);
    }

    private void setListener() {
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Creates the presenter on demand if none exists yet, then reloads page 1 of the
                // current tab.
                if (iTicketListPresenter == null) {
                    iTicketListPresenter = new TicketListPresenter(TicketListFrgmt.this);
                }
                iTicketListPresenter.getCouponList(curStatus, 1);
            }
        });
        llUnUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabItemSelectStatus(STATUS_UN_USE);
            }
        });
        llUsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabItemSelectStatus(STATUS_USED);
            }
        });
        llOverdue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabItemSelectStatus(STATUS_OVERDUE);
            }
        });
    }

    /**
     * Records the tab, turns its title and underline red and visible while greying and hiding the
     * other two, then reloads page 1 with the spinner on and the empty view hidden. It needs
     * iTicketListPresenter to be set already, which initData guarantees by creating it first. A
     * value other than the three constants still changes curStatus and triggers a request, but
     * restyles nothing.
     */
    private void setTabItemSelectStatus(int status) {
        curStatus = status;
        if (status == STATUS_UN_USE) {
            tvUnUse.setTextColor(getResources().getColor(R.color.red));
            vLineUnUse.setBackgroundColor(getResources().getColor(R.color.red));
            vLineUnUse.setVisibility(View.VISIBLE);
            tvUsed.setTextColor(getResources().getColor(R.color.txt_gray));
            vLineUsed.setBackgroundColor(getResources().getColor(R.color.txt_gray));
            vLineUsed.setVisibility(View.INVISIBLE);
            tvOverdue.setTextColor(getResources().getColor(R.color.txt_gray));
            vLineOverdue.setBackgroundColor(getResources().getColor(R.color.txt_gray));
            vLineOverdue.setVisibility(View.INVISIBLE);
        } else if (status == STATUS_USED) {
            tvUnUse.setTextColor(getResources().getColor(R.color.txt_gray));
            vLineUnUse.setBackgroundColor(getResources().getColor(R.color.txt_gray));
            vLineUnUse.setVisibility(View.INVISIBLE);
            tvUsed.setTextColor(getResources().getColor(R.color.red));
            vLineUsed.setBackgroundColor(getResources().getColor(R.color.red));
            vLineUsed.setVisibility(View.VISIBLE);
            tvOverdue.setTextColor(getResources().getColor(R.color.txt_gray));
            vLineOverdue.setBackgroundColor(getResources().getColor(R.color.txt_gray));
            vLineOverdue.setVisibility(View.INVISIBLE);
        } else if (status == STATUS_OVERDUE) {
            tvUnUse.setTextColor(getResources().getColor(R.color.txt_gray));
            vLineUnUse.setBackgroundColor(getResources().getColor(R.color.txt_gray));
            vLineUnUse.setVisibility(View.INVISIBLE);
            tvUsed.setTextColor(getResources().getColor(R.color.txt_gray));
            vLineUsed.setBackgroundColor(getResources().getColor(R.color.txt_gray));
            vLineUsed.setVisibility(View.INVISIBLE);
            tvOverdue.setTextColor(getResources().getColor(R.color.red));
            vLineOverdue.setBackgroundColor(getResources().getColor(R.color.red));
            vLineOverdue.setVisibility(View.VISIBLE);
        }
        iTicketListPresenter.getCouponList(curStatus, 1);
        llEmpty.setVisibility(View.GONE);
        srlRefresh.setRefreshing(true);
    }

    /**
     * Must run after initView, because selecting a tab touches the tab views and srlRefresh.
     */
    private void initData() {
        iTicketListPresenter = new TicketListPresenter(this);
        setTabItemSelectStatus(STATUS_UN_USE);
    }

    /**
     * Builds a fresh presenter and returns to the unused tab, discarding the previous tab choice.
     */
    public void reInitData() {
        initData();
    }

    @Override
    public void onGetCouponListSuc(GetCouponResp resp) {
        // Code 0 means success. Null data, a null or empty list, or any other code shows the empty
        // view in place of the list.
        if (resp.getCode() == 0) {  //请求成功
            CouponData data = resp.getData();
            if (llEmpty == null) {  //判断界面是否退出
                return;
            }
            if (data == null) {
                llEmpty.setVisibility(View.VISIBLE);
                rvTickets.setVisibility(View.GONE);
            } else {
                if (data.getDataList() == null || data.getDataList().size() <= 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                    rvTickets.setVisibility(View.GONE);
                } else {
                    rvTickets.setVisibility(View.VISIBLE);
                    llEmpty.setVisibility(View.GONE);
                    processRespData(data);
                }
            }
        } else {
            llEmpty.setVisibility(View.VISIBLE);
            rvTickets.setVisibility(View.GONE);
        }
        // Stops the spinner started by the tab switch or the pull gesture; the early return above
        // leaves it untouched.
        srlRefresh.setRefreshing(false);
    }

    /**
     * Each response builds a new adapter rather than updating the old one, so the list always
     * shows only page 1 of the current tab. The footer reads as fully loaded straight away because
     * no further pages are requested.
     */
    private void processRespData(CouponData data) {
        data.getCurrentPage();
        // The caller has already ruled out a null or empty list; the fallback only covers direct
        // calls.
        list = data.getDataList();
        if (list == null) {
            list = new ArrayList<>();
        }
        // curStatus becomes the adapter's useStatus, so cards on the used and expired tabs render
        // greyed.
        ticketListAdapter = new TicketListAdapter(activity, list, curStatus);
        ticketListAdapter.setOnItemClickListener(new TicketListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the unused tab acts on taps; curStatus is read when the tap happens, not
                // when the adapter is built.
                if (curStatus != STATUS_UN_USE) {
                    return;
                }
                    // Routes by type: 1 opens the car search page, 2 shows a not-yet-available
                    // toast, 3 and 4 open the detail page, 5 opens the goods list on DS_SERVER,
                    // and 9 opens the coupon info page. Any other type does nothing, and types 6,
                    // 7 and 8 never arrive here because the adapter gives them no click handler.
                    int type = list.get(position).getType();
                    if (type == 1) {
                        String url = Const.WebPageUrl.WEB_SERVER + "/carsearch";
                        Intent webIntent = new Intent(activity, WebBrowserActivity.class);
                        webIntent.putExtra("url", url);
                        startActivity(webIntent);
                    } else if (type == 2) {
                        Toaster.show(activity, "暂未开通，敬请期待");
                    } else if (type == 3 || type==4) {
                        // The voucher and the type go into the query string as they are; for
                        // example, voucher V1 with type 3 gives /oilDetail?voucher=V1&type=3.
                        String url = Const.WebPageUrl.WEB_SERVER + "/oilDetail?voucher=" + list.get(position).getVoucher()+"&type="+type;
                        Intent webIntent = new Intent(activity, WebBrowserActivity.class);
                        webIntent.putExtra("url", url);
                        startActivity(webIntent);
                    }else if(type ==5){
                        // Uses the coupon's id, not its couponId, and a fixed list mode.
                        String url = Const.WebPageUrl.DS_SERVER + "/couponGoodsList?id=" + list.get(position).getId() + "&type=list";
                        Intent webIntent = new Intent(activity, WebBrowserActivity.class);
                        webIntent.putExtra("url", url);
                        startActivity(webIntent);
                    }else if(type ==9){
                        String url = Const.WebPageUrl.WEB_SERVER + "/couponInfo?codes=" + list.get(position).getCouponId();
                        Intent webIntent = new Intent(activity, WebBrowserActivity.class);
                        webIntent.putExtra("url", url);
                        startActivity(webIntent);
                    }
            }
        });
        // The wrapper adds the footer row after the last coupon; the same footer instance is
        // reused on every reload.
        headerAndFooterAdapter = new HeaderAndFooterAdapter(ticketListAdapter);
        headerAndFooterAdapter.addFooter(footerView);
        rvTickets.setAdapter(headerAndFooterAdapter);
        // Hides the progress bar and switches the footer text to loaded, since only one page is
        // ever fetched.
        pbLoading.setVisibility(View.GONE);
        tvLoadInfo.setText("加载完毕");
    }


    @Override
    public void onGetCouponListFail(String msg) {
        // Only stops the spinner: the previous list or empty view stays as it was, and msg is not
        // shown.
        srlRefresh.setRefreshing(false);
    }


    /**
     * Reloads page 1 of the current tab, but only when the user is logged in; otherwise nothing
     * happens. Unlike a tab switch, it neither starts the spinner nor hides the empty view.
     */
    public void refresh() {
        if (LoginStatusMgr.getInstance().isLogined()) {
            if (iTicketListPresenter == null) {
                iTicketListPresenter = new TicketListPresenter(this);
            }
            iTicketListPresenter.getCouponList(curStatus, 1);
        }
    }
}
