/*
 * Runs the search screen: it loads saved search history and hot keywords, sends the typed keyword
 * to the search presenter, and shows the results as one tab per non-empty result category. A typed
 * keyword is checked, put first in the history list, saved to SecureSharedPreferences under
 * "searchHistory", and then passed to startSearch. The presenter reports back through the
 * ISearchView callbacks on this activity. showResult builds the tab titles, and CustomPagerAdapter
 * turns each title into a page fragment that it stores in a field. Fast repeated taps on the
 * title, followed by a tap on the history label, reveal a password-guarded entry to
 * EnvSwitchActivity.
 */
package com.zenvavia.jmsmk.module.search.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.eventbus.EnvSwitchEvent;
import com.zenvavia.jmsmk.module.base.BaseFrgmtActivity;
import com.zenvavia.jmsmk.module.search.bean.SearchRec;
import com.zenvavia.jmsmk.module.search.presenter.ISearchPresenter;
import com.zenvavia.jmsmk.module.search.presenter.SearchPresenter;
import com.zenvavia.jmsmk.module.search.view.frgmt.BusinessConvenienceFrgmt;
import com.zenvavia.jmsmk.module.search.view.frgmt.CardPkgFrgmt;
import com.zenvavia.jmsmk.module.search.view.frgmt.EducationConvenienceFrgmt;
import com.zenvavia.jmsmk.module.search.view.frgmt.FitnessConvenienceFrgmt;
import com.zenvavia.jmsmk.module.search.view.frgmt.LifeConvenienceFrgmt;
import com.zenvavia.jmsmk.module.search.view.frgmt.NewsResultFrgmt;
import com.zenvavia.jmsmk.module.search.view.frgmt.PlayConvenienceFrgmt;
import com.zenvavia.jmsmk.module.search.view.frgmt.ProductCardInfoFrgmt;
import com.zenvavia.jmsmk.module.search.view.frgmt.ProductTicketInfoFrgmt;
import com.zenvavia.jmsmk.module.search.view.frgmt.ServiceResultFrgmt;
import com.zenvavia.jmsmk.module.search.view.frgmt.SpuFrgmt;
import com.zenvavia.jmsmk.module.setting.view.EnvSwitchActivity;
import com.zenvavia.jmsmk.module.tool.LoginStatusMgr;
import com.zenvavia.jmsmk.net.http.bean.resp.CardListResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HotSearchBean;
import com.zenvavia.jmsmk.net.http.bean.resp.HotSearchBeanWrapResp;
import com.zenvavia.jmsmk.net.http.bean.resp.search.CardTemplateDto;
import com.zenvavia.jmsmk.net.http.bean.resp.search.ConvenienceDto;
import com.zenvavia.jmsmk.net.http.bean.resp.search.NewDto;
import com.zenvavia.jmsmk.net.http.bean.resp.search.PlayConvenienceDto;
import com.zenvavia.jmsmk.net.http.bean.resp.search.ProductInfoDto;
import com.zenvavia.jmsmk.net.http.bean.resp.search.SearchResultData;
import com.zenvavia.jmsmk.net.http.bean.resp.search.SearchResultResp;
import com.zenvavia.jmsmk.net.http.bean.resp.search.ServiceDto;
import com.zenvavia.jmsmk.net.http.bean.resp.search.SpuDto;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;
import com.zenvavia.jmsmk.widget.CustomScrollViewPager;
import com.zenvavia.jmsmk.widget.PagerSlidingTabStrip;
import com.zenvavia.jmsmk.widget.Toaster;
import com.zenvavia.jmsmk.widget.dialog.CommonDialog;
import com.zenvavia.jmsmk.widget.dialog.PwdChekDialog;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索页
 */
public class SearchActivity extends BaseFrgmtActivity implements ISearchView {

    private ImageView ivBack;
    private TextView tvTitle;
    private EditText etSearch;
    private TextView tvSearch;
    private ImageView ivDel;
    private LinearLayout llSearchHistory;
    private FlowLayout flSearchHistory;
    /**
     * Container and flow layout for the hot-search keyword chips that onHotSearchListSuc adds.
     * They are separate from the history chips in llSearchHistory and flSearchHistory.
     */
    private LinearLayout ll_search_record;
    private FlowLayout fl_record;
    private TextView tvHistory;
    private PagerSlidingTabStrip tabs;
    private LinearLayout llSearchResult;
    private CustomScrollViewPager pager;
    private TextView tvNothing;
    private ProgressBar pbLoading;
    private ImageView ivEnvSwitch;

    private ISearchPresenter iSearchPresenter;
    /**
     * Search history with the newest keyword first. It stays null until showSearchHistory loads a
     * saved list or searchKeyWord creates the first one. It is the same list that is saved under
     * "searchHistory".
     */
    private List<String> keyList;

    /**
     * Each page fragment field is set only when CustomPagerAdapter.getItem builds the page with
     * that title. showResult clears all of them before every new result, so a non-null field
     * always belongs to the current adapter.
     */
    private CardPkgFrgmt frgmtCardPkg;
    private NewsResultFrgmt frgmtNews;
    private ServiceResultFrgmt frgmtSvc;
    private LifeConvenienceFrgmt frgmtLife;
    private EducationConvenienceFrgmt frgmtEducation;
    private FitnessConvenienceFrgmt frgmtFitness;
    private BusinessConvenienceFrgmt frgmtBusiness;
    private SpuFrgmt frgmtSpu;
    private ProductTicketInfoFrgmt frgmtTicket;
    private ProductCardInfoFrgmt frgmtProductCard;
    private PlayConvenienceFrgmt frgmtPlayConvenience;

    /**
     * Request code checked in onActivityResult. When a login result with RESULT_OK comes back
     * under this code, the card list is fetched again.
     */
    public final int REQ_CODE_LOGIN = 10001;

    /**
     * The timer, handler and task together reset clickCount once clickInterval has passed since
     * the last title tap. The timer thread posts a message to clickHandler, so the reset itself
     * runs on the main thread.
     */
    private Timer clickDelayTimer;
    private Handler clickHandler;
    private TimerTask clickTask;

    /**
     * Number of title taps in the current run of fast taps, where each tap comes within
     * clickInterval of the one before. The history label compares it with
     * TRIGGERING_THRESHOLD_VALUE.
     */
    private int clickCount = 0;

    private long clickFirstTime = 0;

    /**
     * Time window in milliseconds. It is used both as the longest gap between taps that still
     * counts as one run and as the delay before the count is reset.
     */
    private long clickInterval = 1000;

    //触发触条件阈值
    private final int TRIGGERING_THRESHOLD_VALUE = 99;

    /**
     * Holds this activity so that anonymous listeners, in which `this` is the listener itself, can
     * pass the activity as a Context.
     */
    private SearchActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        activity = this;
        // initView and findView must run before initData, because initData and showSearchHistory
        // use the views and set their visibility.
        initView();
        initData();
        // The check prevents a second registration, which EventBus rejects. onDestroy undoes the
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        immersionBar.titleBar(R.id.toolbar).statusBarDarkFont(true).init();

        findView();
        setListner();
        pager.setScrollable(true);
        // The no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread during onCreate. It receives the message that clickTask sends from the Timer
        // thread.
        clickHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                if (clickCount == 1) {

                } else if (clickCount == 99) {

                } else {

                }
                // When the delay ends, the timer is cancelled and clickCount goes back to 0, so
                // the tap run is over. This is the only place that sets the count to zero.
                clickDelayTimer.cancel();
                clickCount = 0;
                super.handleMessage(msg);
            }
        };
    }

    private void findView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etSearch = (EditText) findViewById(R.id.et_search);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        ivDel = (ImageView) findViewById(R.id.iv_delete);
        llSearchHistory = (LinearLayout) findViewById(R.id.ll_search_history);
        flSearchHistory = (FlowLayout) findViewById(R.id.fl_history);
        ll_search_record = (LinearLayout) findViewById(R.id.ll_search_record);
        fl_record = (FlowLayout) findViewById(R.id.fl_record);
        tvHistory = (TextView) findViewById(R.id.tv_history);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        llSearchResult = (LinearLayout) findViewById(R.id.ll_search_result);
        pager = findViewById(R.id.pager);
        tvNothing = (TextView) findViewById(R.id.tv_nothing);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        ivEnvSwitch = findViewById(R.id.iv_env_switch);
    }

    private void setListner() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap on the title adds to the fast-tap count. The history label listener
                // below checks that count.
                countClickNum();
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search, and the text is trimmed
                // first. Returning false for other actions lets the default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyWord(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button acts only while its label reads "搜索". The text is not trimmed here,
                // so input made only of spaces passes the isEmpty check and is then searched with
                // those spaces.
                if (tvSearch.getText().toString().equals("搜索")) {
                    String keyWord = etSearch.getText().toString();
                    if (TextUtils.isEmpty(keyWord)) {
                        showToast("请输入搜索内容");
                        return;
                    }
                    searchKeyWord(keyWord);
                }
            }
        });

        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delHistory();
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ivEnvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening EnvSwitchActivity requires PwdChekDialog to report a successful check
                // through onCheckSuc.
                new PwdChekDialog(activity, new PwdChekDialog.IEventListener() {
                    @Override
                    public void onCheckSuc() {
                        startActivity(new Intent(activity, EnvSwitchActivity.class));
                    }
                }).showDlg();

            }
        });

        tvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is revealed only if the count equals exactly 99 at the moment of the
                // tap. For example, after 99 title taps each less than 1000 ms apart, the history
                // label must be tapped within 1000 ms of the last title tap, before clickHandler
                // resets the count to 0. A 100th fast tap would move the count past 99 and the tap
                // would have no effect.
                if (clickCount == TRIGGERING_THRESHOLD_VALUE){
                    ivEnvSwitch.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * A tap within clickInterval of the previous tap adds to the run, and a later tap starts a new
     * run at 1. For example, taps at t=0, 600 and 1500 ms give counts 1, 2 and 2, because
     * 1500-600=900 is still within 1000 ms. delay() is called on every tap, so the reset happens
     * clickInterval after the last tap, not the first.
     */
    private void countClickNum() {
        long clickTime = System.currentTimeMillis();
        if ((clickTime - clickFirstTime) <= clickInterval) {
            clickCount++;
        } else {
            clickCount = 1;
        }

        delay();

        // clickFirstTime is updated after the comparison, so it holds the time of the previous tap
        // rather than the first tap of the run.
        clickFirstTime = clickTime;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any EnvSwitchEvent closes this screen. ThreadMode.MAIN delivers the event on the main
     * thread, whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnvSwitchEvent(EnvSwitchEvent busEvent) {
        finish();
    }

    /**
     * Cancels any pending reset task and schedules a new one clickInterval ms from now. Each tap
     * therefore pushes the reset back. A new Timer is created for each call, and clickDelayTimer
     * refers to the newest one.
     */
    private void delay() {
        if (clickTask != null) {
            clickTask.cancel();
        }

        clickTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                clickHandler.sendMessage(msg);
            }
        };

        clickDelayTimer = new Timer();
        clickDelayTimer.schedule(clickTask, clickInterval);
    }

    /**
     * Sends the query to the presenter and leaves only the progress bar showing until onSearchSuc
     * or onSearchFail hides it. History and hot-keyword chip taps call this directly, so their
     * keywords skip the length check and are not added to the history.
     */
    private void startSearch(String searchKey) {
        iSearchPresenter.search(searchKey);
        pbLoading.setVisibility(View.VISIBLE);
        llSearchHistory.setVisibility(View.GONE);
        ll_search_record.setVisibility(View.GONE);
        tvNothing.setVisibility(View.GONE);
        llSearchResult.setVisibility(View.GONE);
    }

    /**
     * Styles the tab strip. dp and sp sizes are converted to pixels with the screen's
     * DisplayMetrics. It runs after tabs.setViewPager in showResult.
     */
    private void setTabsValue() {
        DisplayMetrics dm = getResources().getDisplayMetrics();

        // 设置Tab底部线的高度
        tabs.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.2F, dm));
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColorResource(R.color.red);
        // 跟随文字长短
        tabs.setIndicatorinFollowerTv(false);
        //设置消息提示与数字一起显示
        tabs.setMsgToastPager(true);

        // 设置Tab标题文字的颜色和大小
        tabs.setTextColor(getResources().getColor(R.color.txt_black_gray));
        // The 16 sp size is converted to pixels and cut to an int. For example, at a scaled
        // density of 3.0 this gives 48.
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        // 设置选中Tab文字状态颜色
        tabs.setSelectedTextColorResource(R.color.txt_black_gray);

        tabs.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, dm));
        tabs.setUnderlineColorResource(R.color.white);

        tabs.setTabBackground(0);
        tabs.setShouldExpand(true);
        tabs.setTabsScroll(true);
    }

    /**
     * With no history it only shows a toast. Otherwise deletion waits for the user to confirm. On
     * confirm the in-memory list is emptied, the chips are rebuilt (none remain), and null is
     * saved under the history key.
     */
    private void delHistory() {
        if (keyList != null && keyList.size() > 0) {
            final CommonDialog dialog = new CommonDialog(activity, R.style.dialog, "确认删除所有搜索记录？", new CommonDialog.OnPositiveListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    keyList.clear();
                    resetSearchHistory();
                    SecureSharedPreferences.putSerObject("searchHistory", null);
                }
            });
            dialog.setTitle("提示").setPositiveButton(getResources().getString(R.string.delete));
            dialog.setCancelable(true);
            dialog.show();
        } else {
            showToast("暂无搜索记录");
        }
    }

    /**
     * An empty keyword does nothing. A keyword longer than 20 chars shows a toast and stops. For
     * example, a 21-character string is rejected before it reaches the history or the presenter.
     */
    private void searchKeyWord(String keyWord) {
        if (keyWord.length() == 0) {
            return;
        }

        if (keyWord.length() > 20) {
            showToast("输入内容不超过20个字符");
            return;
        }

        // The first keyword starts a new list. Later new keywords are put at index 0, so the
        // newest comes first. A keyword already in the list keeps its old position and is not
        // added twice.
        if (keyList == null) {
            keyList = new ArrayList<>();
            keyList.add(keyWord);
        } else {
            if (!keyList.contains(keyWord)) {
                keyList.add(0, keyWord);
            }
        }

        // A new SearchRec wraps the current list and is saved before the search starts, so the
        // history is stored even if the search fails.
        SearchRec searchRec = new SearchRec();
        searchRec.setKeyList(keyList);
        SecureSharedPreferences.putSerObject("searchHistory", searchRec);
        startSearch(keyWord);
    }

    /**
     * The history is drawn before the presenter exists. Hot keywords are requested last and arrive
     * through onHotSearchListSuc.
     */
    private void initData() {
        showSearchHistory();
        iSearchPresenter = new SearchPresenter(this);
        llSearchResult.setVisibility(View.INVISIBLE);
        ivEnvSwitch.setVisibility(View.GONE);
        iSearchPresenter.getHotSearch();
    }

    /**
     * Loads the saved SearchRec. If nothing is stored, keyList keeps its current value, which is
     * null on first launch. Chips are drawn only for a non-empty list, but both chip sections are
     * made visible either way.
     */
    private void showSearchHistory() {
        SearchRec searchRec = (SearchRec) SecureSharedPreferences.getSerObject("searchHistory");
        if (searchRec != null) {
            keyList = searchRec.getKeyList();
        }
        if (keyList != null && keyList.size() > 0) {
            resetSearchHistory();
        }
        llSearchHistory.setVisibility(View.VISIBLE);
        ll_search_record.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds every history chip from keyList in list order. It is called on load, after deleting
     * the whole history, and after deleting one keyword. The margins are pixels: 10 on the left
     * and 5 above and below.
     */
    private void resetSearchHistory() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 5, 0, 5);
        if (flSearchHistory != null) {
            flSearchHistory.removeAllViews();
            flSearchHistory.invalidate();
        }
        if (keyList != null) {
            for (final String key : keyList) {
                View flView = LayoutInflater.from(activity).inflate(R.layout.item_fl_search_history, flSearchHistory, false);
                TextView tvKey = flView.findViewById(R.id.tv_key);
                ImageView ivKeyDel = flView.findViewById(R.id.iv_del);
                // The per-chip delete icon is hidden, so the remove listener below can only run if
                // something makes the icon visible again.
                ivKeyDel.setVisibility(View.GONE);
                tvKey.setText(key);
                ivKeyDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the keyword from the shared list, saves the changed list, and
                        // redraws all chips. The redraw replaces the view that holds this
                        // listener.
                        keyList.remove(key);
                        SearchRec searchRec = new SearchRec();
                        searchRec.setKeyList(keyList);
                        SecureSharedPreferences.putSerObject("searchHistory", searchRec);
                        resetSearchHistory();
                    }
                });
                // Tapping a history chip fills the box with the keyword, puts the cursor at the
                // end, and searches without changing the history order.
                tvKey.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        etSearch.setText(key);
                        etSearch.setSelection(key.length());
                        startSearch(key);
                    }
                });
                flSearchHistory.addView(flView, lp);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the request that used REQ_CODE_LOGIN refreshes the card
        // list. The result reaches the card page through onGetCardListSuc.
        if (requestCode == REQ_CODE_LOGIN && resultCode == RESULT_OK) {
            iSearchPresenter.getCardList();
        }
    }

    @Override
    public void onSearchSuc(SearchResultResp resp) {
        pbLoading.setVisibility(View.GONE);
        // A response code of 0 is treated as success and its data is shown. Any other code shows
        // the server message and leaves the result views as startSearch left them.
        if (resp.getCode() == 0) {
            showResult(resp.getData());
        } else {
            showToast(resp.getMsg());
        }
    }

    /**
     * The order of the checks below sets the tab order, and only categories with at least one item
     * get a tab. For example, if only svcList and newsList have items, titleList is ["服务", "生活资讯"]
     * and the pager has two pages. Each title must match a branch in CustomPagerAdapter.getItem
     * exactly, or that page gets no fragment.
     */
    private void showResult(SearchResultData resultData) {
        frgmtCardPkg = null;
        frgmtNews = null;
        frgmtSvc = null;
        frgmtLife = null;
        frgmtEducation = null;
        frgmtFitness = null;
        frgmtBusiness = null;
        frgmtSpu = null;
        frgmtTicket = null;
        frgmtProductCard = null;
        frgmtPlayConvenience = null;
        if (resultData != null) {
            List<CardTemplateDto> cardList = resultData.getUserCardTemplateDtoList();
            List<NewDto> newsList = resultData.getNewDtos();
            List<ServiceDto> svcList = resultData.getServiceDtos();
            List<ConvenienceDto> lifeList = resultData.getLifeConvenienceDtos();
            List<ConvenienceDto> eduList = resultData.getEducationConvenienceDtos();
            List<ConvenienceDto> fitList = resultData.getFitnessConvenienceDtos();
            List<ConvenienceDto> bizList = resultData.getBusinessConvenienceDtos();
            List<SpuDto> proList = resultData.getSpuDtos();
            List<ProductInfoDto> ticketList = resultData.getProductTicketInfoDtos();
            List<ProductInfoDto> productCardList = resultData.getProductCardInfoDtos();
            List<PlayConvenienceDto> playConvenienceDtos = resultData.getPlayConvenienceDtos();
            List<String> titleList = new ArrayList<>();
            if (cardList != null && cardList.size() > 0) {
                titleList.add("卡包");
            }
            if (svcList != null && svcList.size() > 0) {
                titleList.add("服务");
            }
            if (proList != null && proList.size() > 0) {
                titleList.add("商品");
            }
            if (lifeList != null && lifeList.size() > 0) {
                titleList.add("生活服务");
            }
            if (eduList != null && eduList.size() > 0) {
                titleList.add("教育培训");
            }
            if (bizList != null && bizList.size() > 0) {
                titleList.add("线下商户");
            }
            if (fitList != null && fitList.size() > 0) {
                titleList.add("全民健身");
            }
            if (productCardList != null && productCardList.size() > 0) {
                titleList.add("旅游年卡");
            }
            if (ticketList != null && ticketList.size() > 0) {
                titleList.add("景点门票");
            }
            if (newsList != null && newsList.size() > 0) {
                titleList.add("生活资讯");
            }
            if (playConvenienceDtos != null && playConvenienceDtos.size() > 0) {
                titleList.add("休闲玩乐");
            }
            if (titleList.size() > 0) {
                // A new adapter is created for every result. The limit of 10 keeps up to 10 pages
                // on each side of the current one, and since there are at most 11 categories, all
                // result pages stay alive.
                pager.setAdapter(new CustomPagerAdapter(getSupportFragmentManager(), titleList));
                pager.setOffscreenPageLimit(10);
                tabs.setViewPager(pager);
                setTabsValue();

                // Each fragment gets data only if its field is already set, which means the
                // adapter has created that page by this point. When a user is logged in, the card
                // page also asks the presenter for the card list, which arrives in
                // onGetCardListSuc.
                if (frgmtCardPkg != null) {
                    frgmtCardPkg.setResultData(cardList);
                    if (LoginStatusMgr.getInstance().isLogined()) {
                        iSearchPresenter.getCardList();
                    }
                }

                if (frgmtNews != null) {
                    frgmtNews.setResultData(newsList);
                }

                if (frgmtSvc != null) {
                    frgmtSvc.setResultData(svcList);
                }

                if (frgmtLife != null) {
                    frgmtLife.setResultData(lifeList);
                }

                if (frgmtEducation != null) {
                    frgmtEducation.setResultData(eduList);
                }

                if (frgmtFitness != null) {
                    frgmtFitness.setResultData(fitList);
                }

                if (frgmtBusiness != null) {
                    frgmtBusiness.setResultData(bizList);
                }

                if (frgmtSpu != null) {
                    frgmtSpu.setResultData(proList);
                }

                if (frgmtTicket != null) {
                    frgmtTicket.setResultData(ticketList);
                }

                if (frgmtProductCard != null) {
                    frgmtProductCard.setResultData(productCardList);
                }

                if (frgmtPlayConvenience != null) {
                    frgmtPlayConvenience.setResultData(playConvenienceDtos);
                }
                llSearchResult.setVisibility(View.VISIBLE);
                tvNothing.setVisibility(View.GONE);
                // Always selects the first tab for a new result, whatever tab was selected before.
                pager.setCurrentItem(0);
            } else {
                llSearchResult.setVisibility(View.GONE);
                tvNothing.setVisibility(View.VISIBLE);
            }
        } else {
            // A null data object hides the results but does not show tvNothing. startSearch has
            // already hidden tvNothing, so the screen stays empty apart from the search bar.
            llSearchResult.setVisibility(View.GONE);
        }
        // History and hot-keyword sections stay hidden once any success response has been handled.
        llSearchHistory.setVisibility(View.GONE);
        ll_search_record.setVisibility(View.GONE);
    }

    @Override
    public void onSearchFail(String resultMsg) {
        showToast(resultMsg);
        pbLoading.setVisibility(View.GONE);
    }

    @Override
    public void onGetCardListSuc(CardListResp cardListResp) {
        // The card list is passed on only if the card page exists for the current result.
        // Otherwise the response is dropped.
        if (frgmtCardPkg != null) {
            frgmtCardPkg.refreshData(cardListResp);
        }
    }

    @Override
    public void onGetCardListFail(String failMsg) {
        Toaster.show(activity, failMsg);
    }

    /**
     * Appends one chip per hot keyword to fl_record without clearing it first, so a second
     * callback would add the keywords again. Each chip has the same layout and pixel margins as a
     * history chip.
     */
    @Override
    public void onHotSearchListSuc(HotSearchBeanWrapResp resp) {
        if (resp != null && resp.getData() != null) {
            for (final HotSearchBean bean : resp.getData()) {
                final String key = bean.getKeywords();
                View flView = LayoutInflater.from(activity).inflate(R.layout.item_fl_search_history, fl_record, false);
                TextView tvKey = flView.findViewById(R.id.tv_key);
                ImageView ivKeyDel = flView.findViewById(R.id.iv_del);
                ivKeyDel.setVisibility(View.GONE);
                tvKey.setText(key);
                tvKey.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        etSearch.setText(key);
                        etSearch.setSelection(key.length());
                        startSearch(key);
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(10, 5, 0, 5);
                fl_record.addView(flView, lp);
            }
        }
    }

    /**
     * Builds result pages from the title list that showResult passes in. Each page it creates is
     * also stored in the matching activity field, so showResult and onGetCardListSuc can send data
     * to it.
     */
    private class CustomPagerAdapter extends FragmentStatePagerAdapter {
        private List<String> titles;

        /**
         * The one-argument FragmentStatePagerAdapter constructor is used, and the titles list is
         * kept as passed.
         */
        public CustomPagerAdapter(@NonNull FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        /**
         * Returns the title string as the tab label, or null when there is no title list.
         * Positions are expected to be within getCount.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (titles == null) {
                return null;
            }
            return titles.get(position);
        }

        @Override
        public int getCount() {
            if (titles == null) {
                return 0;
            }
            return titles.size();
        }

        /**
         * Returning POSITION_NONE tells the ViewPager that no existing page keeps its place, so
         * all pages are rebuilt on every notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            // 每次刷新都重建所有页面
            return POSITION_NONE;
        }

        /**
         * Maps a title to a new fragment and saves it in the field that showResult checks. Calling
         * it again for the same title replaces that field. A title that matches no branch returns
         * null.
         */
        @Override
        public Fragment getItem(int position) {
            String title = titles.get(position);
            if (title.equals("卡包")) {
                frgmtCardPkg = new CardPkgFrgmt();
                return frgmtCardPkg;
            } else if (title.equals("生活资讯")) {
                frgmtNews = new NewsResultFrgmt();
                return frgmtNews;
            } else if (title.equals("服务")) {
                frgmtSvc = new ServiceResultFrgmt();
                return frgmtSvc;
            } else if (title.equals("生活服务")) {
                frgmtLife = new LifeConvenienceFrgmt();
                return frgmtLife;
            } else if (title.equals("教育培训")) {
                frgmtEducation = new EducationConvenienceFrgmt();
                return frgmtEducation;
            } else if (title.equals("全民健身")) {
                frgmtFitness = new FitnessConvenienceFrgmt();
                return frgmtFitness;
            } else if (title.equals("线下商户")) {
                frgmtBusiness = new BusinessConvenienceFrgmt();
                return frgmtBusiness;
            } else if (title.equals("商品")) {
                frgmtSpu = new SpuFrgmt();
                return frgmtSpu;
            } else if (title.equals("景点门票")) {
                frgmtTicket = new ProductTicketInfoFrgmt();
                return frgmtTicket;
            } else if (title.equals("旅游年卡")) {
                frgmtProductCard = new ProductCardInfoFrgmt();
                return frgmtProductCard;
            } else if (title.equals("休闲玩乐")) {
                frgmtPlayConvenience = new PlayConvenienceFrgmt();
                return frgmtPlayConvenience;
            }
            return null;
        }
    }
}
