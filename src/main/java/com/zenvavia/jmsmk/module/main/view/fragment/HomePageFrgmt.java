package com.zenvavia.jmsmk.module.main.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvavia.jmsmk.Const;
import com.zenvavia.jmsmk.CustomApp;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.common.Common;
import com.zenvavia.jmsmk.eventbus.EditMyAppEvent;
import com.zenvavia.jmsmk.eventbus.GoHomeCardList;
import com.zenvavia.jmsmk.eventbus.LoginSucEvent;
import com.zenvavia.jmsmk.eventbus.LogoutSucEvent;
import com.zenvavia.jmsmk.eventtracking.EventReporter;
import com.zenvavia.jmsmk.module.account.login.view.LoginActivity;
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity;
import com.zenvavia.jmsmk.module.main.model.bean.PersonAppVo;
import com.zenvavia.jmsmk.module.main.presenter.HomepagePresenter;
import com.zenvavia.jmsmk.module.main.presenter.IHomepagePresenter;
import com.zenvavia.jmsmk.module.main.view.IHomepageView;
import com.zenvavia.jmsmk.module.main.view.activity.HomeTabPagerAdapter;
import com.zenvavia.jmsmk.module.main.view.activity.MainActivity;
import com.zenvavia.jmsmk.module.main.view.adapter.CardServiceListRvAdapter;
import com.zenvavia.jmsmk.module.main.view.adapter.CityConsumptionAppListRvAdapter;
import com.zenvavia.jmsmk.module.main.view.adapter.CustomizeFunctionAppListRvAdapter;
import com.zenvavia.jmsmk.module.main.view.adapter.FixedFunctionAppListRvAdapter;
import com.zenvavia.jmsmk.module.main.view.adapter.HomeCardListRvAdapter;
import com.zenvavia.jmsmk.module.main.view.adapter.HomeCustomizeFunctionPagerAdapter;
import com.zenvavia.jmsmk.module.main.view.adapter.HomeRecommendtListRvAdapter;
import com.zenvavia.jmsmk.module.main.view.adapter.HomeShortcutListRvAdapter;
import com.zenvavia.jmsmk.module.main.view.adapter.NewsListAdapter;
import com.zenvavia.jmsmk.module.main.view.adapter.PersonalAppListRvAdapter;
import com.zenvavia.jmsmk.module.main.view.adapter.TopBannerAdapter;
import com.zenvavia.jmsmk.module.personapp.view.activity.MyAppActivity;
import com.zenvavia.jmsmk.module.qr.view.QrCaptureActivity;
import com.zenvavia.jmsmk.module.search.view.SearchActivity;
import com.zenvavia.jmsmk.module.setting.view.AboutActivity;
import com.zenvavia.jmsmk.module.tool.LoginStatusMgr;
import com.zenvavia.jmsmk.module.tool.jslife.JsLifeBean;
import com.zenvavia.jmsmk.module.tool.jslife.JsLifeTool;
import com.zenvavia.jmsmk.net.http.bean.resp.BannerData;
import com.zenvavia.jmsmk.net.http.bean.resp.BannerListResp;
import com.zenvavia.jmsmk.net.http.bean.resp.BannerResp;
import com.zenvavia.jmsmk.net.http.bean.resp.CityConsumptionRes;
import com.zenvavia.jmsmk.net.http.bean.resp.CityConsumptionWrapRes;
import com.zenvavia.jmsmk.net.http.bean.resp.ContentBean;
import com.zenvavia.jmsmk.net.http.bean.resp.DownOutCarNoResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeCityConsumptionWrapResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeRecommendationResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeRecommendationWrapResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeTabResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeTabRespItem;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeTopColorResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeTopListItem;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeTopListResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeTopWrapColorResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeTopWrapFunctionResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeTopWrapResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeWeatherResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeWeatherWrapResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HotModelResp;
import com.zenvavia.jmsmk.net.http.bean.resp.IconFunction;
import com.zenvavia.jmsmk.net.http.bean.resp.JudgeAccessControlResp;
import com.zenvavia.jmsmk.net.http.bean.resp.NoticeListResp;
import com.zenvavia.jmsmk.net.http.bean.resp.PersonalApp;
import com.zenvavia.jmsmk.net.http.bean.resp.PersonalAppResp;
import com.zenvavia.jmsmk.net.http.bean.resp.QueryOrderInfoResp;
import com.zenvavia.jmsmk.net.http.bean.resp.ShortcutApp;
import com.zenvavia.jmsmk.net.http.bean.resp.ShortcutAppResp;
import com.zenvavia.jmsmk.net.http.bean.resp.UserInfoData;
import com.zenvavia.jmsmk.net.http.bean.resp.WeatherResp;
import com.zenvavia.jmsmk.net.http.bean.resp.msg.BizConsultDto;
import com.zenvavia.jmsmk.net.http.bean.resp.msg.BizTradeMessageDto;
import com.zenvavia.jmsmk.net.http.bean.resp.msg.GetMsgFlagData;
import com.zenvavia.jmsmk.net.http.bean.resp.msg.GetMsgFlagResp;
import com.zenvavia.jmsmk.util.BadgeUtil;
import com.zenvavia.jmsmk.util.DeviceUtil;
import com.zenvavia.jmsmk.util.PermissionUtil;
import com.zenvavia.jmsmk.util.ViewPager2HeightHelper;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;
import com.zenvavia.jmsmk.widget.HomeCityConsumptionGridDividerItemDecoration;
import com.zenvavia.jmsmk.widget.ScollLinearLayoutManager;
import com.zenvavia.jmsmk.widget.Toaster;
import com.zenvavia.jmsmk.widget.decoration.HomeRecomendDecoration;
import com.zenvavia.jmsmk.widget.dialog.CommonDialog;
import com.zenvavia.jmsmk.widget.pop.MenuPop;
import com.zenvavia.jmsmk.widget.pop.MenuPopItem;
import com.king.zxing.CameraScan;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sunfusheng.marqueeview.MarqueeView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.indicator.RectangleIndicator;
import com.zhpan.indicator.IndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements IHomepageView so that HomepagePresenter, which initData builds with this fragment as
 * its view, can push each result back through the matching Suc, Err or show method.
 */
public class HomePageFrgmt extends Fragment implements IHomepageView {
    /**
     * Request code for QrCaptureActivity; onActivityResult acts only when a result carries this
     * code together with RESULT_OK and non-null data, so results from other launches are ignored.
     */
    private final int REQ_CODE_QR = 10001;
    private ProgressBar pbLoading;
    private LinearLayout llTop;
    private LinearLayout llWeather;

    private ImageView ivWeather;
    private ImageView ivMore;
    private TextView tvTemperature;
    private TextView tv_weather;

    private RelativeLayout rlSearch;
    private RecyclerView rvShortcutService;

    private RecyclerView rvFixedFunction;

    private SmartRefreshLayout srlLoading;
    private RelativeLayout rlAnnouncement;

    private NestedScrollView svContainer;
    private MarqueeView tvAnnouncement;
    private TextView tvLoadInfo;
    private View viewStatusBar;

    /**
     * Set in onCreateView by casting getActivity(), so the host must be a MainActivity or the cast
     * throws ClassCastException; many click paths call MainActivity methods such as
     * gotoNeedFaceRecognizeWebPage and setNeedFaceRecPageUrl through it.
     */
    private MainActivity activity;

    private NewsListAdapter newsListAdapter;
    /**
     * News shown so far: page 1 replaces this reference and later pages are appended to it, and
     * the news click listener reads positions from this field rather than from the list the
     * adapter was built with.
     */
    private List<ContentBean> newslist;

    private View view;
    /**
     * Inflated in findView without a parent; pbLoading and tvLoadInfo are looked up inside it, and
     * showToutiaoNews uses them to mark the end of the news list.
     */
    private View footerView;
    private IHomepagePresenter iHomepagePresenter;
    /**
     * Holds the whole scanned text that starts with "JMSMKSH=" until the presenter answers
     * judgeFreecaCbUser; getCbUserData then appends it after an "&" to the URL it receives.
     */
    private String CbUserSuffix;

    private ScollLinearLayoutManager peopleLifeRvMgr;
    private List<BannerData.Banner> middleBannerList;

    private RelativeLayout rlMsg;
    private ImageView ivNewMsgFlag;
    private ImageView iv_topBg;
    /**
     * URL of the medical page that processShortcutListClick saved; onResume passes it to
     * gotoNeedFaceRecognizeWebPage once the user is logged in and the flag below is set.
     */
    private String jkPageOriginalUrl;
    /**
     * Set when a medical shortcut was tapped without a login or without stored user info, so that
     * onResume after a login opens jkPageOriginalUrl; the host can also change it through
     * setNeedAutoLoginJkPage.
     */
    private boolean isNeedAutoLoginJkPage = false;

    /**
     * Header color in "#RRGGBB" form; hex2Rgb reads the six hex digits after the '#', so
     * ceilingColorSucc must supply the same form. It stays at this default until the server or the
     * cache supplies another value.
     */
    private String homeTopStickyColor = "#3F8DFD";
    private ImageView iv_hotModelImg1;
    private ImageView iv_hotModelImg2;
    private ImageView iv_hotModelImg3;
    private ImageView iv_hotModelImg4;
    private TabLayout tabLayout;

    ConstraintLayout cl_hotModelLayout;
    TextView tv_hotModetitle;
    TextView tv_hotModeMore;
    private ImageView hotModelBg;
    private Banner<BannerData.Banner, TopBannerAdapter> bannerCenter;
    private ViewPager2 vp_content;
    private ConstraintLayout cl_cityConsumption;
    private ConstraintLayout cl_recommendationLayout;
    private RecyclerView rv_recommend;
    private TextView tv_cityTitle;
    private TextView tv_CityMore;

    private ImageView iv_zzgz;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree is inflated and set up only the first time; later calls return the same
        // tree, so initView and initData (and therefore the EventBus registration and presenter
        // requests) run once for the life of this instance.
        if (view == null) {
            view = inflater.inflate(R.layout.frgmt_homepage, container, false);
            // activity must be assigned before initView, because findView inflates the footer with
            // it and initTopData measures the status bar through it.
            activity = (MainActivity) getActivity();
            initView();
            initData();
        } else {
            // A View can have only one parent, and returning the retained tree while it is still
            // attached to the old container would make the fragment manager's addView throw
            // IllegalStateException, so it is detached first.
            ViewGroup vg = (ViewGroup) view.getParent();
            if (vg != null) {
                vg.removeView(view);
            }
        }
        return view;
    }

    private void initView() {
        // findView has to run first because setListener and initTopData dereference the fields it
        // fills.
        findView();
        setListener();
        initTopData();
        // 沉浸式
        int statusBarHeight = ImmersionBar.getStatusBarHeight(activity);
        ViewGroup.LayoutParams params = viewStatusBar.getLayoutParams();
        params.height = statusBarHeight;

        srlLoading.setRefreshHeader(new ClassicsHeader(requireContext()));

        // Fixed function icons sit in a five-column grid; homeTopWrapFunctionRespSucc supplies the
        // adapter later.
        GridLayoutManager functionMgr = new GridLayoutManager(activity, 5);
        rvFixedFunction.setLayoutManager(functionMgr);

        peopleLifeRvMgr = new ScollLinearLayoutManager(activity);
        peopleLifeRvMgr.setOrientation(RecyclerView.HORIZONTAL);
        peopleLifeRvMgr.setSpeedSlow(45);
        GridLayoutManager rvAppListMgr = new GridLayoutManager(activity, 2);

        //初始化为聚焦状态
        llTop.setFocusable(true);
        // Both focusable flags are set before requestFocus, because in touch mode a view that is
        // not focusable in touch mode refuses the request.
        llTop.setFocusableInTouchMode(true);
        llTop.requestFocus();
    }

    private void findView() {
        viewStatusBar = view.findViewById(R.id.toolbar);// ToolBar与状态栏高度一致
        llTop = view.findViewById(R.id.ll_top);
        llWeather = view.findViewById(R.id.ll_weather);

        ivWeather = view.findViewById(R.id.iv_weather);
        tvTemperature = view.findViewById(R.id.tv_temperature);
        tv_weather = view.findViewById(R.id.tv_weather);
        ivMore = view.findViewById(R.id.iv_more);
        rlSearch = view.findViewById(R.id.rl_search);
        rvShortcutService = view.findViewById(R.id.rv_shortcut_service);

        rvFixedFunction = view.findViewById(R.id.rv_fixedFunction);
        rlAnnouncement = view.findViewById(R.id.rl_announcement);
        tvAnnouncement = view.findViewById(R.id.tv_announcement);
        srlLoading = view.findViewById(R.id.srl_loading);
        // The null root means the footer's own root layout params stay unresolved until some
        // parent adds it.
        footerView = LayoutInflater.from(activity).inflate(R.layout.view_footer, null);
        pbLoading = footerView.findViewById(R.id.pb_loading);
        tvLoadInfo = footerView.findViewById(R.id.tv_tip);
        svContainer = view.findViewById(R.id.sv_container);
        rlMsg = view.findViewById(R.id.rl_msg);
        ivNewMsgFlag = view.findViewById(R.id.iv_new_msg_flag);

        iv_topBg = view.findViewById(R.id.iv_topBg);
        bannerCenter = view.findViewById(R.id.banner_center);

        cl_hotModelLayout = view.findViewById(R.id.cl_hotModelLayout);
        tv_hotModetitle = view.findViewById(R.id.tv_hotModetitle);
        tv_hotModeMore = view.findViewById(R.id.tv_hotModeMore);
        hotModelBg = view.findViewById(R.id.iv_hotModelBg);
        iv_hotModelImg1 = view.findViewById(R.id.iv_hotModelImg1);
        iv_hotModelImg2 = view.findViewById(R.id.iv_hotModelImg2);
        iv_hotModelImg3 = view.findViewById(R.id.iv_hotModelImg3);
        iv_hotModelImg4 = view.findViewById(R.id.iv_hotModelImg4);

        tabLayout = view.findViewById(R.id.tabLayout);
        vp_content = view.findViewById(R.id.vp_content);

        cl_cityConsumption = view.findViewById(R.id.cl_cityConsumption);

        cl_recommendationLayout = view.findViewById(R.id.cl_recommendationLayout);
        rv_recommend = view.findViewById(R.id.rv_recommend);

        tv_cityTitle = view.findViewById(R.id.tv_cityTitle);
        tv_CityMore = view.findViewById(R.id.tv_CityMore);

        iv_zzgz = view.findViewById(R.id.iv_zzgz);

    }

    /**
     * Sums the consult and trade message counts and mirrors the sum on the red dot and the
     * launcher badge. Example: 2 consult plus 3 trade messages show the dot and set the badge to
     * 5; a null response, null data or a sum of 0 hides or clears both.
     */
    public void setNewMsgStatus(GetMsgFlagResp getMsgFlagResp) {
        if (getMsgFlagResp == null) {
            BadgeUtil.resetBadgeCount(activity);
            return;
        }
        GetMsgFlagData data = getMsgFlagResp.getData();
        if (data == null) {
            BadgeUtil.resetBadgeCount(activity);
            return;
        }
        BizConsultDto bizConsultDto = data.getBizConsultDto();
        BizTradeMessageDto bizTradeMessageDto = data.getBizTradeMessageDto();
        // A missing sub-object adds nothing, so a response that has only trade messages still
        // counts them.
        int totalCount = 0;
        if (bizConsultDto != null) {
            totalCount += bizConsultDto.getBizServiceMessageNum();
        }
        if (bizTradeMessageDto != null) {
            totalCount += bizTradeMessageDto.getBizTradeMessageNum();
        }
        if (totalCount > 0) {
            ivNewMsgFlag.setVisibility(View.VISIBLE);
            BadgeUtil.setBadgeCount(activity, totalCount);
        } else {
            ivNewMsgFlag.setVisibility(View.GONE);
            BadgeUtil.resetBadgeCount(activity);
        }
    }

    private void initTopData() {
        // The cast assumes rvShortcutService sits in a RelativeLayout; its top margin is 68 dp
        // (converted by DeviceUtil.dp2px) plus the status bar height, which places the shortcut
        // row below the header area.
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rvShortcutService.getLayoutParams();
        int statusBarHeight = ImmersionBar.getStatusBarHeight(activity);
        int topMarginHeight = DeviceUtil.dp2px(activity, 68);
        rlParams.setMargins(0, topMarginHeight + statusBarHeight, 0, 0);
        rvShortcutService.setLayoutParams(rlParams);
        // Fades the header background in as the page scrolls; the color is read from
        // homeTopStickyColor on every event, so a color set later by ceilingColorSucc appears from
        // the next scroll.
        svContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The fade distance is the header's current height, which is known only after
                // layout, so it is read inside the callback rather than once in advance.
                int headerScrollThreshold = llTop.getHeight();
                if (scrollY < 0 || scrollY > headerScrollThreshold) {
                    llTop.setBackgroundColor(hex2Rgb(255, homeTopStickyColor));
                } else {
                    // Linear fade from transparent to opaque. Example: header 200 px tall, scrollY
                    // 100 gives 100/200*255 = 127.5, truncated to 127; scrollY equal to the height
                    // gives 255, and anything past it takes the opaque branch above.
                    int alpha = (int) (((float) scrollY / headerScrollThreshold) * 255.0);
                    llTop.setBackgroundColor(hex2Rgb(alpha, homeTopStickyColor));
                }
            }
        });
    }

    private void setListener() {
        // Messages need a login: logged-in users get the message web page in WebBrowserActivity,
        // others go to the login screen.
        rlMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginStatusMgr loginStatusMgr = LoginStatusMgr.getInstance();
                boolean isLogined = loginStatusMgr.isLogined();
                if (isLogined) {
                    Intent intent = new Intent(activity, WebBrowserActivity.class);
                    intent.putExtra("url", Const.WebPageUrl.msg());
                    startActivity(intent);
                } else {
                    gotoLoginActivity();
                }
            }
        });

        // Common.weatherUrl is set only in showWeather, so before that runs the weather block
        // ignores taps.
        llWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Common.weatherUrl != null) {
                    Intent intent = new Intent(activity, WebBrowserActivity.class);
                    intent.putExtra("url", Common.weatherUrl);
                    startActivity(intent);
                }
            }
        });

        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopMenu(v);
            }
        });

        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, SearchActivity.class));
            }
        });

        // Pull to refresh asks again only for the service data and the first news page; the other
        // sections keep what initData loaded.
        srlLoading.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                iHomepagePresenter.reqAllServiceData();
                iHomepagePresenter.reqToutiaoNews(1);
            }
        });

        // Opens the fixed license page in the in-app browser with its progress bar turned on.
        iv_zzgz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebBrowserActivity.class);
                intent.putExtra("url", "http://license.citycard.example:7001/license/");
                intent.putExtra("isShowProgress", true);
                startActivity(intent);
            }
        });

    }

    /**
     * Builds the three-entry menu anchored on the "more" icon; the click switch below matches on
     * list position, so the order in which items are added here decides what each entry does.
     */
    private void showPopMenu(View ivMore) {
        List<MenuPopItem> items = new ArrayList<>();
        MenuPopItem item1 = new MenuPopItem();
        item1.setIconResId(R.drawable.icon_scan);
        item1.setTitle("扫一扫");
        items.add(item1);
        MenuPopItem item2 = new MenuPopItem();
        item2.setIconResId(R.drawable.icon_qr);
        item2.setTitle("付款码");
        items.add(item2);
        MenuPopItem item7 = new MenuPopItem();
        item7.setIconResId(R.drawable.icon_customer_service);
        item7.setTitle("在线客服");
        items.add(item7);

        MenuPop menuPop = new MenuPop(activity, items);
        menuPop.showMenu(ivMore);
        // The listener is attached after showMenu, which is fine because it is only needed once
        // the user taps an entry.
        menuPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu closes before any action starts, so it is not left open behind the next
                // screen.
                menuPop.dismiss();
                switch (position) {
                    case 0:
                        scanQr();
                        break;
                    case 1:
                        // Position 1 is the payment code, which needs a login and opens through
                        // MainActivity's face-recognition gated web page.
                        LoginStatusMgr loginStatusMgr = LoginStatusMgr.getInstance();
                        boolean isLogined = loginStatusMgr.isLogined();
                        if (isLogined) {
                            activity.gotoNeedFaceRecognizeWebPage(Const.WebPageUrl.payCode());
                        } else {
                            gotoLoginActivity();
                        }
                        break;
                    case 2:
                        //打开客服
                        Intent intent = new Intent();
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call, so no call permission is needed.
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + "4000000000"));
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void scanQr() {
        // Below API 23 the camera permission is granted at install time, so the scanner starts
        // directly; from API 23 on, a missing permission first brings up an explanation dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (EasyPermissions.hasPermissions(activity, PermissionUtil.PERMISSION_CAMERA)) {
                startScanQr();
            } else {
                // The dialog cannot be cancelled, so the user must press its button, and that
                // button only dismisses it and calls startScanQr; no permission request is made
                // here.
                CommonDialog dialog = new CommonDialog(activity, R.style.dialog, "扫描二维码需要使用系统相机权限，是否继续？", new CommonDialog.OnPositiveListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        startScanQr();
                    }
                });
                dialog.setTitle("提示");
                dialog.setPositiveButton(getResources().getString(R.string.continue_next));
                dialog.setCancelable(false);
                dialog.show();
                return;
            }
        } else {
            startScanQr();
        }
    }

    /**
     * Builds a WeChat OpenSDK request for the release build of a mini program at a fixed page
     * path, then sends it through an IWXAPI created for the app id on each call.
     */
    private void openYbynpWxMiniApp() {
        String appId = "YOUR_WX_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = "/pages/handScenic/index/index";
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the grant results to EasyPermissions so it can dispatch them to whichever of its
        // callbacks this fragment provides.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void startScanQr() {
        // Started from the fragment rather than the activity so the scan result comes back to this
        // fragment's onActivityResult under REQ_CODE_QR.
        Intent intent = new Intent(getActivity(), QrCaptureActivity.class);
        startActivityForResult(intent, REQ_CODE_QR);
    }

    private void initData() {
        // EventBus throws if the same subscriber registers twice, hence the check; onDestroy
        // unregisters it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The presenter is built here rather than in a field initializer because it takes this
        // fragment as its view, and every later request goes through this one instance.
        iHomepagePresenter = new HomepagePresenter(this);
        iHomepagePresenter.loadCacheData();

        iHomepagePresenter.reqAllServiceData();
        iHomepagePresenter.reqToutiaoNews(1);
        iHomepagePresenter.queryHotModel1();
        iHomepagePresenter.getWeather();
        iHomepagePresenter.getSpeedyAll();

        // Replays the cached responses after the first request batch has started and before the
        // second; since the same callbacks draw both cached and fresh data, whichever call reaches
        // a section last decides what it shows.
        loadCacheData();

        iHomepagePresenter.getHeadlmage();
        iHomepagePresenter.ceilingColor();
        iHomepagePresenter.getFunctionalAreaInfo();
        iHomepagePresenter.getNoticeList();
        iHomepagePresenter.getActiveBannerList();
        iHomepagePresenter.getTopList();
        iHomepagePresenter.getThemeColumn();
        iHomepagePresenter.getConsumption();
        iHomepagePresenter.getProductRecommendation();
    }

    private void loadCacheData() {
        // Each preference key holds the JSON of one wrapped response, and an empty string means
        // nothing is cached for that section. Every block parses its wrapper with Gson and passes
        // it to the same callback the network path uses; headAppAndImageSucc and getSpeedyAllSuc
        // take the whole wrapper, while the others take getData().
        String homeTopWrapRespCache = SecureSharedPreferences.getString("Headlmage");
        if (!homeTopWrapRespCache.isEmpty()){
            HomeTopWrapResp homeTopWrapRespCacheData  = new Gson().fromJson(homeTopWrapRespCache,HomeTopWrapResp.class);
            headAppAndImageSucc(homeTopWrapRespCacheData);
        }

        String homeTopWrapColorRespCache = SecureSharedPreferences.getString("ceilingColor");
        if (!homeTopWrapColorRespCache.isEmpty()){
            HomeTopWrapColorResp homeTopWrapColorResp  = new Gson().fromJson(homeTopWrapColorRespCache,HomeTopWrapColorResp.class);
            ceilingColorSucc(homeTopWrapColorResp.getData());
        }

        String homeTopWrapFunctionRespCache = SecureSharedPreferences.getString("FunctionalAreaInfo");
        if (!homeTopWrapFunctionRespCache.isEmpty()){
            HomeTopWrapFunctionResp homeTopWrapFunctionResp  = new Gson().fromJson(homeTopWrapFunctionRespCache,HomeTopWrapFunctionResp.class);
            homeTopWrapFunctionRespSucc(homeTopWrapFunctionResp);
        }

        String noticeCache = SecureSharedPreferences.getString("NoticeList");
        if (!noticeCache.isEmpty()){
            NoticeListResp noticeListResp  = new Gson().fromJson(noticeCache,NoticeListResp.class);
            // A cached notice list that parses to null data reaches onGetAnnouncementSuc as null,
            // which hides the notice bar.
            onGetAnnouncementSuc(noticeListResp.getData());
        }

        String activeBannerListCache = SecureSharedPreferences.getString("ActiveBannerList");
        if (!activeBannerListCache.isEmpty()){
            BannerListResp bannerListResp  = new Gson().fromJson(activeBannerListCache,BannerListResp.class);
            getActiveBannerListSuc(bannerListResp.getData());
        }

        String topListCache = SecureSharedPreferences.getString("TopList");
        if (!topListCache.isEmpty()){
            HomeTopListResp homeTopListResp  = new Gson().fromJson(topListCache,HomeTopListResp.class);
            getTopListSuc(homeTopListResp.getData());
        }

        String themeColumnCache = SecureSharedPreferences.getString("ThemeColumn");
        if (!themeColumnCache.isEmpty()){
            HomeTabResp homeTabResp  = new Gson().fromJson(themeColumnCache,HomeTabResp.class);
            getThemeColumnSuc(homeTabResp.getData());
        }

        String consumpttionCache = SecureSharedPreferences.getString("Consumption");
        if (!consumpttionCache.isEmpty()){
            HomeCityConsumptionWrapResp homeCityConsumptionWrapResp  = new Gson().fromJson(consumpttionCache,HomeCityConsumptionWrapResp.class);
            getConsumptionSuc(homeCityConsumptionWrapResp.getData());
        }

        String productRecommendationCache = SecureSharedPreferences.getString("ProductRecommendation");
        if (!productRecommendationCache.isEmpty()){
            HomeRecommendationWrapResp homeRecommendationWrapResp  = new Gson().fromJson(productRecommendationCache,HomeRecommendationWrapResp.class);
            getProductRecommendationSuc(homeRecommendationWrapResp.getData());
        }

        String weatherRespCache = SecureSharedPreferences.getString("Weather");
        if (!weatherRespCache.isEmpty()){
            HomeWeatherWrapResp homeWeatherWrapResp  = new Gson().fromJson(weatherRespCache,HomeWeatherWrapResp.class);
            getWeatherSuc(homeWeatherWrapResp.getData());
        }

        // The shortcut cache goes in as a whole ShortcutAppResp because getSpeedyAllSuc checks its
        // code field itself.
        String speedyAllRespCache = SecureSharedPreferences.getString("SpeedyAll");
        if (!speedyAllRespCache.isEmpty()){
            ShortcutAppResp shortcutAppResp  = new Gson().fromJson(speedyAllRespCache,ShortcutAppResp.class);
            getSpeedyAllSuc(shortcutAppResp);
        }


    }

    /**
     * Same pair of requests as pull to refresh; the login and logout events call it to reload data
     * that depends on the user.
     */
    private void refreshData() {
        iHomepagePresenter.reqAllServiceData();
        iHomepagePresenter.reqToutiaoNews(1);
    }

    /**
     * MAIN thread mode makes EventBus deliver on the UI thread whichever thread posted the event,
     * so the handler can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onloginSucEvent(LoginSucEvent event) {
        refreshData();
        // After a login the host also fetches the unread message count again.
        activity.reqUnReadMsgCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutSucEvent(LogoutSucEvent event) {
        refreshData();
        // A logged-out user has no messages to flag, so the dot is hidden at once without waiting
        // for a server reply.
        ivNewMsgFlag.setVisibility(View.GONE);
        //清除角标
        BadgeUtil.resetBadgeCount(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditMyAppEvent(EditMyAppEvent event) {
        // Sent when the user edits their app list; the presenter's reply comes back through
        // showPersonalApp.
        iHomepagePresenter.reqPersonalAppData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than onDestroyView pairs with the single registration
        // in initData, since the view tree and subscription outlive any one view cycle.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("mars", "homePageFfgment-onActivityResult: " + requestCode);
        // Routes a scan result. Web URLs go, in order, to the fixed payment-QR prefix check, the
        // two allowed domains, the parking exit page and a "uuid" marker; other text is matched on
        // its two "JMSMK" prefixes; anything else gets the "unsupported" dialog.
        if (requestCode == REQ_CODE_QR && resultCode == Activity.RESULT_OK && data != null) {
            String qrResult = CameraScan.parseScanResult(data);
            if (qrResult == null) {
                return;
            }
            // Removes every U+FEFF byte-order mark, which would otherwise sit in front of the text
            // and make the prefix checks below fail.
            qrResult = qrResult.replace("\uFEFF", "");
            // The scheme checks are case-sensitive, so text starting with "HTTP:" skips this
            // branch and ends in the prefix checks or the dialog.
            if (qrResult.startsWith("http:")
                || qrResult.startsWith("https:")) {
                // This prefix is tested before the domain check; the scan needs a login and goes
                // to queryOrderInfo, whose answer arrives in onQueryOrderInfoSuc.
                if (qrResult.startsWith("https://qr.95516.com")) {
                    Log.d("mars", "扫码结果1" + qrResult);
                    LoginStatusMgr loginStatusMgr = LoginStatusMgr.getInstance();
                    boolean isLogined = loginStatusMgr.isLogined();
                    if (isLogined) {
                        iHomepagePresenter.queryOrderInfo(qrResult);
                    } else {
                        gotoLoginActivity();
                    }
                } else if (isHostInDomain(qrResult, "citycard.example") || isHostInDomain(qrResult, "develop.vendor.example")) {
                    Log.d("mars", "扫码结果2" + qrResult);
                    Intent intent = new Intent(activity, WebBrowserActivity.class);
                    intent.putExtra("url", qrResult);
                    intent.putExtra("isShowProgress", true);
                    // Request code 0 means this browser's result also reaches onActivityResult,
                    // but the REQ_CODE_QR check there rejects it.
                    startActivityForResult(intent, 0);
                } else {
                    // The parking exit page is found with contains, so it matches anywhere in the
                    // URL, not just at its start.
                    if (qrResult.contains("https://www.jslife.com.cn/jscsp-front/qrcode/noLicenseGoOut.html")) {
                        Log.d("mars", "扫码结果3" + qrResult);
                        // When JsLifeTool cannot parse the park and exit numbers, the user gets
                        // the general car search page; otherwise downOutCarNo answers through
                        // onDownOutCarNoSuc or onDownOutCarNoFail.
                        JsLifeBean jsLifeBean = JsLifeTool.parse(qrResult);
                        if (jsLifeBean == null) {
                            Intent intent = new Intent(activity, WebBrowserActivity.class);
                            intent.putExtra("url", Const.WebPageUrl.carsearch());
                            intent.putExtra("isShowProgress", true);
                            startActivity(intent);
                        } else {
                            String parkNo = jsLifeBean.getParkNo();
                            String exitNo1 = jsLifeBean.getExitNo();
                            iHomepagePresenter.downOutCarNo(parkNo, exitNo1);
                        }
                    } else if (qrResult.contains("uuid")) {
                        Log.d("mars", "扫码结果4" + qrResult);
                        // Keeps everything from the first "uuid" onward. Example: a URL ending
                        // "?a=1&uuid=abc" gives "uuid=abc", so the page opened is menpaiOpen() +
                        // "?uuid=abc".
                        String param = qrResult.substring(qrResult.indexOf("uuid"));
                        String url = Const.WebPageUrl.menpaiOpen() + "?" + param;
                        Intent intent = new Intent(activity, WebBrowserActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else {
                        //扫描其他二维码来源，弹出提示框
                        showDlg();
                    }
                }

            } else if (qrResult.startsWith("JMSMKXFQSJ")) {
                //无感支付商户二维码
                String param = "?merchantNumber=" + qrResult;
                // The whole scanned text, prefix included, becomes the merchantNumber value.
                // Example: "JMSMKXFQSJ123" gives consumerTrade() +
                // "?merchantNumber=JMSMKXFQSJ123".
                String url = Const.WebPageUrl.consumerTrade() + param;
                Intent intent = new Intent(activity, WebBrowserActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("isShowProgress", true);
                startActivity(intent);
            } else if (qrResult.startsWith("JMSMKSH=")) {
                // 闪惠的二维码
                CbUserSuffix = qrResult;
                // The stored suffix is used later, when the presenter calls getCbUserData.
                // Example: scanning "JMSMKSH=abc" and getting back base URL B opens B +
                // "&JMSMKSH=abc".
                iHomepagePresenter.judgeFreecaCbUser(2);
            } else {
                //扫描其他二维码来源，弹出提示框
                showDlg();
            }
        }

    }

    @Override
    public void onDownOutCarNoSuc(DownOutCarNoResp bean) {
        // Code 0 carries a value that is appended directly to the fee detail page URL; code 1020
        // sends the user to log in; any other code falls back to the car search page.
        if (bean.getCode() == 0) {
            String data = bean.getData();
            Intent intent = new Intent(activity, WebBrowserActivity.class);
            intent.putExtra("url", Const.WebPageUrl.newFeeDetail() + data);
            intent.putExtra("isShowProgress", true);
            startActivity(intent);
        } else if (bean.getCode() == 1020) {
            gotoLoginActivity();
        } else {
            Intent intent = new Intent(activity, WebBrowserActivity.class);
            intent.putExtra("url", Const.WebPageUrl.carsearch());
            intent.putExtra("isShowProgress", true);
            startActivity(intent);
        }
    }

    @Override
    public void onDownOutCarNoFail(String msg) {
        // The presenter's failure text is shown as a toast; no page opens.
        Toaster.show(activity, msg);
    }

    @Override
    public void hotModel1Succ(HotModelResp hotModelResp) {

        hotModelResp.getData();

    }

    /**
     * Loads the header background image only when the wrapper's code is 0; Glide is tied to the
     * activity, and other codes leave the previous image in place.
     */
    @Override
    public void headAppAndImageSucc(HomeTopWrapResp homeTopWrapResp) {
        if (homeTopWrapResp.getCode() == 0) {
            Glide.with(activity).load(homeTopWrapResp.getData().getHeadImage())
                .into(iv_topBg);
        }

    }

    /**
     * Only replaces homeTopStickyColor; the header is not repainted here, so the new color first
     * shows on the next scroll event.
     */
    @Override
    public void ceilingColorSucc(HomeTopColorResp homeTopColorResp) {
        if (homeTopColorResp != null) {
            homeTopStickyColor = homeTopColorResp.getColour();
        }
    }

    /**
     * Fills the fixed grid, then appends a "more" entry to the customizable list and pages it in
     * rows of five.
     */
    @Override
    public void homeTopWrapFunctionRespSucc(HomeTopWrapFunctionResp homeTopWrapFunctionResp) {
        FixedFunctionAppListRvAdapter fixedFunctionAppListRvAdapter = new FixedFunctionAppListRvAdapter(activity, homeTopWrapFunctionResp.getData().getFixedFunction());
        rvFixedFunction.setAdapter(fixedFunctionAppListRvAdapter);
        // The click position indexes the same fixed function list that was given to the adapter.
        fixedFunctionAppListRvAdapter.setOnItemClickListener((view, position) -> {
            Log.d("mars", "金刚位不可滑动区域onItemClick: ");
            homeJump(homeTopWrapFunctionResp.getData().getFixedFunction().get(position));
        });
        // 末尾追加“更多”入口
        IconFunction iconFunction = new IconFunction("", R.drawable.icon_home_mainlist_more, -1, "", "更多", "-1");
        // The entry is added to the response's own list, so each call with the same response
        // object adds one more entry; the cache path parses a fresh object each time.
        homeTopWrapFunctionResp.getData().getCustomizeFunction().add(iconFunction);
        // One row of five per page. Example: 7 server items plus the "more" entry make 8, giving
        // one page of 5 and one of 3.
        initCustomizeFunction(homeTopWrapFunctionResp.getData().getCustomizeFunction(), 1, 5);
    }

    /**
     * Shows each notice title in the marquee and hides the whole bar for a null or empty list.
     */
    @Override
    public void onGetAnnouncementSuc(List<ContentBean> data) {
        if (data != null && data.size() > 0) {
            rlAnnouncement.setVisibility(View.VISIBLE);
            List<String> announcement = new ArrayList<>();
            for (ContentBean contentBean : data) {
                announcement.add(contentBean.getTitle());
            }
            tvAnnouncement.startWithList(announcement);
            tvAnnouncement.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    Intent intent = new Intent(activity, WebBrowserActivity.class);
                    // The marquee position indexes data, the list the titles were built from, so
                    // each title opens its own link.
                    intent.putExtra("url", data.get(position).getLinkUrl());
                    startActivity(intent);
                }
            });
        } else {
            rlAnnouncement.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the middle banner carousel with a rectangle indicator; a null or empty list hides it
     * instead.
     */
    @Override
    public void getActiveBannerListSuc(List<BannerData.Banner> bannerResp) {
        if (bannerResp != null) {
            if (!bannerResp.isEmpty()) {
                TopBannerAdapter topBannerAdapter = new TopBannerAdapter(bannerResp);

                topBannerAdapter.setOnItemClickListener(new TopBannerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Log.d("mars", "onItemClick: 中间banner");
                        // The banner click passes the whole item to homeJump(Banner), which
                        // returns early when the item has no link.
                        homeJump(bannerResp.get(position));
                    }
                });
                RectangleIndicator rectangleIndicator = new RectangleIndicator(activity);

                bannerCenter.setAdapter(topBannerAdapter);
                bannerCenter.setIndicator(rectangleIndicator);
            } else {
                bannerCenter.setVisibility(View.GONE);
            }
        } else {
            bannerCenter.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the hot module block only when an item arrives; the "more" label follows the corner
     * mark, with "1" meaning shown.
     */
    @Override
    public void getTopListSuc(HomeTopListItem bean) {
        if (bean != null) {
            if (bean.getCornerMarkStatus() != null && bean.getCornerMarkStatus().equals("1")) {
                tv_hotModeMore.setVisibility(View.VISIBLE);
            } else {
                tv_hotModeMore.setVisibility(View.GONE);
            }
            initTopListData(bean);
            cl_hotModelLayout.setVisibility(View.VISIBLE);
        } else {
            cl_hotModelLayout.setVisibility(View.GONE);
        }


    }


    /**
     * Fills the hot module: title, "more" label, top background and four images. Each image is
     * shown and made clickable only when its URL is non-empty, and its tap sends its own link type
     * and URL pair to homeJump(String, String).
     */
    private void initTopListData(HomeTopListItem bean) {
        tv_hotModetitle.setText(bean.getTitle());
        //角标
        if (bean.getCornerMarkStatus() != null && bean.getCornerMarkStatus().equals("1")) {
            tv_hotModeMore.setVisibility(View.VISIBLE);
            tv_hotModeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    homeJump(bean.getLinkType(), bean.getLinkUrl());
                }
            });
        } else {
            tv_hotModeMore.setVisibility(View.GONE);
        }

        //头部背景图片
        if (bean.getTopPicUrl() != null && !bean.getTopPicUrl().isEmpty()) {
            // Glide is given the application context here, so these loads follow the application's
            // lifecycle rather than the fragment's.
            Glide.with(CustomApp.getInstance()).load(bean.getTopPicUrl()).into(hotModelBg);
            hotModelBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    homeJump(bean.getTopLinkType(), bean.getTopLinkUrl());

                }
            });
            hotModelBg.setVisibility(View.VISIBLE);
        } else {
            hotModelBg.setVisibility(View.GONE);
        }
        if (bean.getLeftOnePicUrl() != null && !bean.getLeftOnePicUrl().isEmpty()) {
            Glide.with(CustomApp.getInstance()).load(bean.getLeftOnePicUrl()).into(iv_hotModelImg1);
            iv_hotModelImg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    homeJump(bean.getLeftOneLinkType(), bean.getLeftOneLinkUrl());
                }
            });
            iv_hotModelImg1.setVisibility(View.VISIBLE);
        } else {
            iv_hotModelImg1.setVisibility(View.GONE);
        }
        if (bean.getRightOnePicUrl() != null && !bean.getRightOnePicUrl().isEmpty()) {
            Glide.with(CustomApp.getInstance()).load(bean.getRightOnePicUrl()).into(iv_hotModelImg2);
            iv_hotModelImg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    homeJump(bean.getRightOneLinkType(), bean.getRightOneLinkUrl());
                }
            });
            iv_hotModelImg2.setVisibility(View.VISIBLE);
        } else {
            iv_hotModelImg2.setVisibility(View.GONE);
        }
        if (bean.getLeftTwoPicUrl() != null && !bean.getLeftTwoPicUrl().isEmpty()) {
            Glide.with(CustomApp.getInstance()).load(bean.getLeftTwoPicUrl()).into(iv_hotModelImg3);
            iv_hotModelImg3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    homeJump(bean.getLeftTwoLinkType(), bean.getLeftTwoLinkUrl());
                }
            });
            iv_hotModelImg3.setVisibility(View.VISIBLE);
        } else {
            iv_hotModelImg3.setVisibility(View.GONE);
        }
        if (bean.getRightTwoPicUrl() != null && !bean.getRightTwoPicUrl().isEmpty()) {
            Glide.with(CustomApp.getInstance()).load(bean.getRightTwoPicUrl()).into(iv_hotModelImg4);
            iv_hotModelImg4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    homeJump(bean.getRightTwoLinkType(), bean.getRightTwoLinkUrl());
                }
            });
            iv_hotModelImg4.setVisibility(View.VISIBLE);
        } else {
            iv_hotModelImg4.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the theme tab pager and its custom tabs for a non-empty list, and hides both for a
     * null or empty one.
     */
    @Override
    public void getThemeColumnSuc(List<HomeTabRespItem> themeColumnList) {
        if (themeColumnList != null && !themeColumnList.isEmpty()) {
            tabLayout.setVisibility(View.VISIBLE); // 确保 TabLayout 可见
            vp_content.setVisibility(View.VISIBLE); // 确保 ViewPager2 可见

            // The adapter is given vp_content as well as the list; its item clicks go to
            // homeJump(String, String).
            HomeTabPagerAdapter adapter = new HomeTabPagerAdapter(vp_content, themeColumnList);
            adapter.setOnItemClickListener(new HomeTabPagerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String link, String url) {
                    homeJump(link, url);
                }
            });
            // The adapter must be set before TabLayoutMediator.attach at the end, which throws
            // IllegalStateException if the ViewPager2 has no adapter.
            vp_content.setAdapter(adapter);

            // 初始调整高度
            vp_content.post(() -> {
                // ViewPager2's first child is its internal RecyclerView; page 0's holder exists
                // only after a layout pass, so the first height fit is posted.
                View child = vp_content.getChildAt(0);
                if (child instanceof RecyclerView) {
                    RecyclerView.ViewHolder holder = ((RecyclerView) child).findViewHolderForAdapterPosition(0);
                    if (holder != null) {
                        ViewPager2HeightHelper.adjustHeight(vp_content, holder.itemView);
                    }
                }
            });

            // 监听页面滚动事件
            vp_content.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                    // 根据当前页面调整高度
                    View child = vp_content.getChildAt(0);
                    if (child instanceof RecyclerView) {
                        // During a swipe, position is the leftmost visible page, so the height
                        // follows that page; a holder not yet bound is skipped.
                        RecyclerView.ViewHolder holder = ((RecyclerView) child).findViewHolderForAdapterPosition(position);
                        if (holder != null) {
                            ViewPager2HeightHelper.adjustHeight(vp_content, holder.itemView);
                        }
                    }
                }
            });

            // 设置TabLayout与ViewPager2的关联
            TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, vp_content, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                    // Each tab shows the title and subtitle of the item at the same position in
                    // themeColumnList, inflated against the tab's parent for correct layout
                    // params.
                    View customTab = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_custom_tab, tab.parent, false);
                    TextView tvTitle = customTab.findViewById(R.id.tv_title);
                    TextView tvSubTitle = customTab.findViewById(R.id.tv_subTitle);

                    tvTitle.setText(themeColumnList.get(position).getTitle());
                    tvSubTitle.setText(themeColumnList.get(position).getSubTitle());
                    tab.setCustomView(customTab);
                }
            });

            // The listener is added before attach, so the first selection that attach makes while
            // building the tabs is styled by onTabSelected too.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View customView = tab.getCustomView();
                    // Every tab must use the custom layout with an indicator and a title view, or
                    // these lookups return null.
                    customView.findViewById(R.id.indicator).setVisibility(View.VISIBLE);
                    TextView tvTitle = customView.findViewById(R.id.tv_title);
                    // 改变选中Tab的文字大小
                    tvTitle.setTextSize(18f);
                    // 改变选中Tab的字体样式为加粗
                    tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View customView = tab.getCustomView();
                    customView.findViewById(R.id.indicator).setVisibility(View.INVISIBLE);
                    TextView tvTitle = customView.findViewById(R.id.tv_title);
                    // 恢复未选中Tab的文字大小
                    tvTitle.setTextSize(16f);
                    // 改变未选中Tab的字体样式为正常
                    tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            // attach builds one tab per page and keeps tab selection and page position linked from
            // here on.
            tabLayoutMediator.attach();
        } else {
            tabLayout.setVisibility(View.GONE); // 隐藏 TabLayout
            vp_content.setVisibility(View.GONE); // 隐藏 ViewPager2

        }
    }


    /**
     * A null item hides the section. Otherwise it sets the title and "more" action and pages the
     * list two items per page.
     */
    @Override
    public void getConsumptionSuc(CityConsumptionWrapRes bean) {
        if (bean == null) {
            cl_cityConsumption.setVisibility(View.GONE);
            return;
        }
        // Only hides the "more" label; when the corner mark is "1" the label keeps whatever
        // visibility it already had.
        if (!"1".equals(bean.getCornerMarkStatus())) {
            tv_CityMore.setVisibility(View.GONE);
        }
        tv_CityMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeJump(bean.getLinkType(), bean.getLinkUrl());
            }
        });
        tv_cityTitle.setText(bean.getTitle());
        List<CityConsumptionRes> beanData = bean.getList();
        // One row of two per page. Example: 5 items give pages of 2, 2 and 1.
        int rows = 1;
        int columns = 2;
        initConsumption(beanData, rows, columns);
        cl_cityConsumption.setVisibility(View.VISIBLE);
    }


    /**
     * Shows the recommendation list for a non-empty result and hides the section otherwise; item
     * clicks go to homeJump(String, String).
     */
    @Override
    public void getProductRecommendationSuc(List<HomeRecommendationResp> list) {
        if (list != null && !list.isEmpty()) {
            cl_recommendationLayout.setVisibility(View.VISIBLE);
            HomeRecommendtListRvAdapter adapter = new HomeRecommendtListRvAdapter(list);

            // Adds a HomeRecomendDecoration built with 0 and 20 to the list before the adapter is
            // set.
            rv_recommend.addItemDecoration(new HomeRecomendDecoration(getContext(), 0, 20));
            adapter.setOnItemClickListener(new HomeRecommendtListRvAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String linkType, String linkUrl) {
                    homeJump(linkType, linkUrl);
                }
            });
            rv_recommend.setAdapter(adapter);
        } else {
            cl_recommendationLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the weather block from the structured reply; it returns early when no activity is
     * attached yet, since Glide needs it.
     */
    @Override
    public void getWeatherSuc(HomeWeatherResp bean) {
        if (activity == null) {
            return;
        }
        if (bean != null) {
            llWeather.setVisibility(View.VISIBLE);
            tv_weather.setText(bean.getWeather());
            tvTemperature.setText(bean.getTemperature());
            // This path does not set Common.weatherUrl, so the weather block's tap still depends
            // on showWeather having run.
            Glide.with(activity).load(bean.getWeatherPic()).into(ivWeather);
        } else {
            llWeather.setVisibility(View.GONE);
        }
    }

    /**
     * Shows up to four shortcuts, and hides the row for a null response, a non-zero code or an
     * empty list.
     */
    @Override
    public void getSpeedyAllSuc(ShortcutAppResp data) {
        List<ShortcutApp> shortcutApps = new ArrayList<>();
        if (data != null) {
            if (data.getCode() == 0) {
                List<ShortcutApp> list = data.getData();
                if (list != null && list.size() > 0) {
                    for (ShortcutApp shortcutApp : list) {
                        // The loop keeps the first four items in their server order and skips the
                        // rest.
                        if (shortcutApps.size() < 4) {
                            shortcutApps.add(shortcutApp);
                        }
                    }
                    // Four columns unless exactly three items came back, so three fill the row.
                    // Example: 6 items show 4 in 4 columns; 3 items show in 3 columns; 2 items
                    // take half of a 4-column row.
                    int spanCount = 4;
                    if (shortcutApps.size() == 3) {
                        spanCount = 3;
                    }
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, spanCount);
                    rvShortcutService.setLayoutManager(gridLayoutManager);
                    // The cast assumes the default item animator is still in place; turning off
                    // change animations stops a rebound item from cross-fading.
                    SimpleItemAnimator defaultItemAnimator = (SimpleItemAnimator) rvShortcutService.getItemAnimator();
                    defaultItemAnimator.setSupportsChangeAnimations(false);

                    HomeShortcutListRvAdapter homeShortcutListRvAdapter = new HomeShortcutListRvAdapter(this, shortcutApps);
                    rvShortcutService.setAdapter(homeShortcutListRvAdapter);

                    homeShortcutListRvAdapter.setOnItemClickListener(new HomeCardListRvAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The position indexes the full server list; this works because the
                            // first four shown are that list's first four in the same order.
                            String title = list.get(position).getName();
                            String linkUrl = list.get(position).getLink();
                            processShortcutListClick(title, linkUrl);
                        }
                    });
                    rvShortcutService.setVisibility(View.VISIBLE);
                } else {
                    rvShortcutService.setVisibility(View.GONE);
                }
            } else {
                rvShortcutService.setVisibility(View.GONE);
            }
        } else {
            rvShortcutService.setVisibility(View.GONE);
        }
    }

    /**
     * Code 0 opens the trade page with the raw scan text as the qrCode value; any other code shows
     * the "unsupported" dialog.
     */
    @Override
    public void onQueryOrderInfoSuc(String qrResult, QueryOrderInfoResp resp) {
        if (resp.getCode() == 0) {
            String param = "?qrCode=" + qrResult;
            String url = Const.WebPageUrl.DS_SERVER + "/tradeUnion" + param;
            Intent intent = new Intent(activity, WebBrowserActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("isShowProgress", true);
            startActivity(intent);
        } else {
            showDlg();
        }
    }

    @Override
    public void onQueryOrderInfoFail(String msg) {
        Toaster.show(activity, msg);
    }

    /**
     * A single-button notice; setCancelable(false) means only its button closes it.
     */
    private void showDlg() {
        CommonDialog dialog = new CommonDialog(activity, R.style.dialog, "暂不支持此二维码", new CommonDialog.OnPositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.setTitle("提示");
        dialog.hideNegativeBtn();
        dialog.setPositiveButton(getResources().getString(R.string.i_konw));
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Requires CbUserSuffix to have been set by a "JMSMKSH=" scan beforehand, otherwise the URL
     * ends in "&null".
     */
    @Override
    public void getCbUserData(String baseUrl) {
        // 闪惠二维码
        String url = baseUrl + "&" + CbUserSuffix;
        Intent intent = new Intent(activity, WebBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowProgress", true);
        startActivity(intent);
    }

    /**
     * Fills the weather block from the other reply type and stores its link in Common.weatherUrl,
     * which the weather click listener reads.
     */
    @Override
    public void showWeather(WeatherResp bean) {
        if (activity == null) {
            return;
        }
        if (bean.getData() != null) {
            llWeather.setVisibility(View.VISIBLE);
            Common.weatherUrl = bean.getData().getLinkUrl();
            // Appending "" turns the value into text; if it is a number, passing it directly would
            // pick TextView.setText(int), which treats it as a resource id.
            tvTemperature.setText(bean.getData().getTemp() + "");
            Glide.with(activity).load(bean.getData().getTypeImg()).into(ivWeather);
        } else {
            llWeather.setVisibility(View.GONE);
        }
    }

    /**
     * On error the block is hidden and the temperature reset to "--", so a stale reading does not
     * show when the block is shown again.
     */
    @Override
    public void getWeatherErr(String msg) {
        if (activity == null) {
            return;
        }
        tvTemperature.setText("--");
        llWeather.setVisibility(View.GONE);
    }

    @Override
    public void showMoudleTitle(String cardTitle, String showTitle, String moreMethod) {

    }

    @Override
    public void getAnnouncementErr(String msg) {

    }

    @Override
    public void showShortcutApp(ShortcutAppResp bean) {

    }

    /**
     * Shares the rendering of onGetAnnouncementSuc, so both paths hide the bar for an empty list.
     */
    @Override
    public void showAnnouncement(List<ContentBean> data) {
        onGetAnnouncementSuc(data);
    }

    @Override
    public void getPersonalAppErr(String msg) {

    }

    /**
     * A failed shortcut request hides the row rather than leaving a stale one.
     */
    @Override
    public void getShortcutAppErr(String msg) {
        rvShortcutService.setVisibility(View.GONE);
    }

    @Override
    public void showPersonalApp(PersonalAppResp bean) {
        if (bean != null) {
            if (bean.getCode() == 0) {
                List<PersonalApp> allAppList = bean.getData();
                if (allAppList != null) {
                    allAppList.size();
                }

            }
        }
    }

    /**
     * Builds app cells from at most the first 14 apps plus one "more" cell of type 10001, and sets
     * their click handler. Example: 20 apps give 15 cells, and the "more" cell hands all 20 to
     * MyAppActivity.
     */
    private void showPersonalApp(List<PersonalApp> allAppList) {
        List<PersonalApp> appList;
        // 最多只显示14个
        if (allAppList.size() > 14) {
            // subList returns a view backed by allAppList, not a copy, so changes to the source
            // list show through it.
            appList = allAppList.subList(0, 14);
        } else {
            appList = allAppList;
        }
        List<PersonAppVo> personAppVos = new ArrayList<>();
        for (PersonalApp personalApp : appList) {
            PersonAppVo personAppVo = new PersonAppVo();
            personAppVo.setItemType(personalApp.getType());
            personAppVo.setIconUrl(personalApp.getIcon());
            personAppVo.setTitle(personalApp.getName());
            personAppVo.setLinkUrl(personalApp.getLink());
            personAppVo.setId(personalApp.getId());
            personAppVos.add(personAppVo);
        }
        // The "more" cell has no id, title or link; its type 10001 is what the click handler
        // checks.
        PersonAppVo moreVo = new PersonAppVo();
        moreVo.setItemType(10001);
        personAppVos.add(moreVo);
        PersonalAppListRvAdapter personalAppListRvAdapter = new PersonalAppListRvAdapter(activity, personAppVos);
        personalAppListRvAdapter.setOnItemClickListener(new PersonalAppListRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LoginStatusMgr loginStatusMgr = LoginStatusMgr.getInstance();
                boolean isLogined = loginStatusMgr.isLogined();
                // Every cell, including "more", needs a login before anything else happens.
                if (!isLogined) {
                    gotoLoginActivity();
                    return;
                }
                // A report is sent with the cell's id before the branch on its type, so "more"
                // taps are reported too.
                int id = personAppVos.get(position).getId();
                EventReporter.getInstance().reportTimes("3", id + "", "0");
                activity.setNeedFaceRecPageUrl(null);
                if (personAppVos.get(position).getItemType() == 10001) {
                    // The raw cast means allAppList must really be an ArrayList, or this throws
                    // ClassCastException.
                    startActivity(new Intent(activity, MyAppActivity.class).putParcelableArrayListExtra("appList", (ArrayList) allAppList));
                } else {
                    String llinkUrl = personAppVos.get(position).getLinkUrl();
                    String aLlinkTitle = personAppVos.get(position).getTitle();
                    // The fuel entry reads the stored user info for a phone number and asks the
                    // presenter for a signed URL, which getFuelRsaSuc later opens.
                    if (aLlinkTitle.equals("优惠加油")) {
                        UserInfoData userInfo = (UserInfoData) SecureSharedPreferences.getSerObject("userInfo");
                        String title = personAppVos.get(position).getLinkUrl();
                        String phone = userInfo.getLinkPhone();
                        iHomepagePresenter.reqMobileRsa(title, phone);
                    } else if (aLlinkTitle.equals("扫码乘车")) {
                        activity.gotoDzgjkPage(llinkUrl);
                    } else {

                        // Links with this prefix need stored user info with a real name; without a
                        // real name face recognition starts, and without user info nothing opens.
                        if (llinkUrl.startsWith("https://quiz.example/app/#/?")) {
                            UserInfoData userInfo = (UserInfoData) SecureSharedPreferences.getSerObject("userInfo");
                            if (userInfo != null) {
                                if (TextUtils.isEmpty(userInfo.getRealName())) {
                                    activity.startFaceRecognition();
                                    return;
                                }

                                Intent intent = new Intent(activity, WebBrowserActivity.class);
                                intent.putExtra("url", llinkUrl);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(activity, WebBrowserActivity.class);
                            intent.putExtra("url", llinkUrl);
                            startActivity(intent);
                        }

                    }

                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void getTopBannerErr(String msg) {

    }

    @Override
    public void showTopBanner(BannerResp bean) {

    }

    private void showTopBanner(List<BannerData.Banner> topBannerList, int indicatorLocation) {
        CircleIndicator circleIndicator = new CircleIndicator(activity);

        TopBannerAdapter topBannerAdapter = new TopBannerAdapter(topBannerList);


    }

    @Override
    public void getMiddleBannerErr(String msg) {

    }

    @Override
    public void showMiddleBanner(BannerResp bean) {
    }

    private void showMiddleBanner() {
        HomeCardListRvAdapter cardServiceListRvAdapter = new HomeCardListRvAdapter(activity, middleBannerList);
        cardServiceListRvAdapter.setOnItemClickListener(new HomeCardListRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }

    private void peopleLifeBannerScroll() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            }
        };
        handler.sendEmptyMessageDelayed(0, 1 * 1000);
    }

    /**
     * After a login, returning here with the medical flag set reopens the saved page through the
     * face-recognition path after one second.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (middleBannerList != null && middleBannerList.size() > 1) {
            peopleLifeBannerScroll();
        }

        LoginStatusMgr loginStatusMgr = LoginStatusMgr.getInstance();
        boolean isLogined = loginStatusMgr.isLogined();
        if (isLogined && isNeedAutoLoginJkPage) {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The host's flag is cleared before the jump, so this page opens through the
                    // plain face-recognition path.
                    activity.setGotoDzgjkPage(false);
                    activity.gotoNeedFaceRecognizeWebPage(jkPageOriginalUrl);
                }
            };
            handler.sendEmptyMessageDelayed(0, 1 * 1000); // 延迟1秒跳转
        }
    }

    @Override
    public void getFuelRsaErr(String msg) {

    }


    @Override
    public void showCardService(BannerResp bean) {

    }

    @Override
    public void getCardServiceErr(String msg) {

    }

    /**
     * Builds two fixed card entries, an online mall and an offline merchant list, and matches
     * their clicks by title.
     */
    private void showCardService(List<BannerData.Banner> cardServiceList) {
        List<BannerData.Banner> finalBannerList = new ArrayList<>();

        BannerData.Banner bannerOnlineMall = new BannerData.Banner();
        bannerOnlineMall.setLink("ThirdLinkType=10004");
        bannerOnlineMall.setTitle("在线商城");
        finalBannerList.add(bannerOnlineMall);

        BannerData.Banner bannerOffLineMerchant = new BannerData.Banner();
        bannerOffLineMerchant.setLink(Const.WebPageUrl.WEB_SERVER + "/convList?id=4");
        bannerOffLineMerchant.setTitle("线下商户");
        finalBannerList.add(bannerOffLineMerchant);

        CardServiceListRvAdapter cardServiceListRvAdapter = new CardServiceListRvAdapter(activity, finalBannerList);
        cardServiceListRvAdapter.setOnItemClickListener(new HomeCardListRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Title matching means any renamed entry falls through all three branches and does
                // nothing.
                if (finalBannerList.get(position).getTitle().equals("关于我们")) {
                    activity.startActivity(new Intent(activity, AboutActivity.class));
                } else if (finalBannerList.get(position).getTitle().equals("线下商户")) {
                    Intent intent = new Intent(activity, WebBrowserActivity.class);
                    intent.putExtra("url", finalBannerList.get(position).getLink());
                    intent.putExtra("isShowProgress", true);
                    startActivity(intent);
                    EventReporter.getInstance().reportTimes("3", "006", "0");
                } else if (finalBannerList.get(position).getTitle().equals("在线商城")) {
                    LoginStatusMgr loginStatusMgr = LoginStatusMgr.getInstance();
                    boolean isLogined = loginStatusMgr.isLogined();
                    if (isLogined) {
                        Intent intent = new Intent(activity, WebBrowserActivity.class);
                        intent.putExtra("url", finalBannerList.get(position).getLink());
                        intent.putExtra("isShowProgress", true);
                        startActivity(intent);
                        EventReporter.getInstance().reportTimes("3", "005", "0");
                    } else {
                        // The mall branch opens LoginActivity without the isNeedAlarm extra that
                        // gotoLoginActivity adds.
                        startActivity(new Intent(activity, LoginActivity.class));
                    }
                }
            }
        });
    }

    /**
     * Page 1 replaces the list and builds a new adapter with its click handler; later pages are
     * appended and the existing adapter is notified, so a page above 1 assumes page 1 has already
     * arrived. A null or empty page changes nothing.
     */
    @Override
    public void showToutiaoNews(int pageNum, List<ContentBean> newslist) {
        if (newslist != null && newslist.size() > 0) {
            if (pageNum == 1) {
                //显示第一页数据
                this.newslist = newslist;


                newsListAdapter = new NewsListAdapter(activity, this.newslist);
                newsListAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // showType "4" is the only case that also reports a read to the server;
                        // every tap opens the item with its picture, title, description, link and
                        // id.
                        String showType = HomePageFrgmt.this.newslist.get(position).getShowType();
                        long id = HomePageFrgmt.this.newslist.get(position).getId();
                        //点击了新闻，请求增加点击量
                        if (showType != null && showType.equals("4")) {
                            iHomepagePresenter.addNewsReadNum(id + "");
                        }
                        Intent intent = new Intent(activity, WebBrowserActivity.class);
                        intent.putExtra("picUrl", HomePageFrgmt.this.newslist.get(position).getPic());
                        intent.putExtra("title", HomePageFrgmt.this.newslist.get(position).getTitle());
                        intent.putExtra("content", HomePageFrgmt.this.newslist.get(position).getDescription());
                        intent.putExtra("url", HomePageFrgmt.this.newslist.get(position).getLinkUrl());
                        intent.putExtra("id", id);
                        startActivity(intent);
                        //点击后使列表中的点击量+1显示
                        notifyItemReadCount(position);
                    }
                });
            } else {
                //显示加载更多的数据
                this.newslist.addAll(newslist);
                // The appended items are in the same list the adapter holds, so
                // notifyDataSetChanged is enough to show them.
                newsListAdapter.notifyDataSetChanged();
            }
            //如果返回的新闻资讯小于5条，说明可能已经加载完所有数据
            if (newslist.size() < 5) {
                // Example: a later page of 3 items is appended, the spinner is hidden and the end
                // text is set; a page of 5 or more leaves the footer unchanged.
                pbLoading.setVisibility(View.GONE);
                tvLoadInfo.setText("加载完毕");
            }
        }
    }

    @Override
    public void getToutiaoNewsErr(String msg) {

    }

    /**
     * Opens the URL returned by reqMobileRsa in the in-app browser with its progress bar.
     */
    @Override
    public void getFuelRsaSuc(String rsaApiurl) {
        Intent intent = new Intent(activity, WebBrowserActivity.class);
        intent.putExtra("url", rsaApiurl);
        intent.putExtra("isShowProgress", true);
        startActivity(intent);
    }

    /**
     * Answers judgeAccessControl: code 0 with the flag set opens the area page with path=home and
     * reports it; code 0 without the flag opens the not-opened page; any other code shows the
     * server message as a toast.
     */
    @Override
    public void onJudgeAccessControlSuc(JudgeAccessControlResp resp) {
        if (resp.getCode() == 0) {
            if (resp.getData().isFlag()) {
                String param = "?path=" + "home";
                String url = Const.WebPageUrl.areaDetail() + param;
                Intent intent = new Intent(activity, WebBrowserActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                EventReporter.getInstance().reportTimes("3", "007", "0");
            } else {
                Intent intent = new Intent(activity, WebBrowserActivity.class);
                intent.putExtra("url", Const.WebPageUrl.mjkUnOpen());
                startActivity(intent);
            }
        } else {
            Toaster.show(activity, resp.getMsg());
        }
    }

    @Override
    public void onJudgeAccessControlFail(String msg) {
        Toaster.show(activity, msg);
    }

    /**
     * Adds one to the tapped item's read count after a one-second delay, while the reader is on
     * the opened page. The item is looked up when the message fires, so a list replaced within
     * that second is indexed instead.
     */
    private void notifyItemReadCount(int position) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int readNum = newslist.get(position).getReadNum();
                newslist.get(position).setReadNum(readNum + 1);
                newsListAdapter.notifyDataSetChanged();
            }
        };
        handler.sendEmptyMessageDelayed(0, 1 * 1000); // 延迟1秒刷新点击量
    }

    /**
     * Routes a shortcut tap. The door-access and quiz links return early; the rest branch on the
     * title, and a usage report follows for four known titles. The title must be non-null, since
     * contains and the switch on it both dereference it.
     */
    private void processShortcutListClick(String title, String linkUrl) {
        activity.setNeedFaceRecPageUrl(null);
        // Door access is checked with the server first; the answer arrives in
        // onJudgeAccessControlSuc.
        if (linkUrl != null && linkUrl.equals(Const.WebPageUrl.dzmjk())) {
            LoginStatusMgr loginStatusMgr = LoginStatusMgr.getInstance();
            boolean isLogined = loginStatusMgr.isLogined();
            if (isLogined) {
                iHomepagePresenter.judgeAccessControl();
            } else {
                gotoLoginActivity();
            }
            return;
        } else if (linkUrl != null && linkUrl.startsWith("https://quiz.example/app/#/?")) {
            // Same real-name rule as the app grid: no real name starts face recognition, no stored
            // user info opens nothing.
            LoginStatusMgr loginStatusMgr = LoginStatusMgr.getInstance();
            boolean isLogined = loginStatusMgr.isLogined();
            if (isLogined) {
                UserInfoData userInfo = (UserInfoData) SecureSharedPreferences.getSerObject("userInfo");
                if (userInfo != null) {
                    if (TextUtils.isEmpty(userInfo.getRealName())) {
                        activity.startFaceRecognition();
                        return;
                    }

                    Intent intent = new Intent(activity, WebBrowserActivity.class);
                    intent.putExtra("url", linkUrl);
                    startActivity(intent);
                }
            } else {
                gotoLoginActivity();
            }
            return;
        }
        // Any title containing "医疗" takes this branch. Example: "健康医疗" opens the medical page here
        // and is then reported with "004" by the switch below.
        if (title.contains("医疗")) {
            activity.setGotoDzgjkPage(false);
            // The URL is saved before the login check so onResume can open it after the user logs
            // in.
            jkPageOriginalUrl = linkUrl;
            LoginStatusMgr loginStatusMgr = LoginStatusMgr.getInstance();
            boolean isLogined = loginStatusMgr.isLogined();
            if (isLogined) {
                UserInfoData userInfo = (UserInfoData) SecureSharedPreferences.getSerObject("userInfo");
                if (userInfo != null) {
                    activity.gotoNeedFaceRecognizeWebPage(linkUrl);
                } else {
                    // Logged in but with no stored user info is treated like logged out: the flag
                    // is set and the login screen opens.
                    isNeedAutoLoginJkPage = true;
                    gotoLoginActivity();
                }
            } else {
                isNeedAutoLoginJkPage = true;
                gotoLoginActivity();
            }
        } else if (title.equals("扫码乘车")) {
            LoginStatusMgr loginStatusMgr = LoginStatusMgr.getInstance();
            boolean isLogined = loginStatusMgr.isLogined();
            if (isLogined) {
                activity.gotoDzgjkPage(linkUrl);
            } else {
                gotoLoginActivity();
            }
        } else if (title.equals("卡包")) {
            // The card wallet is opened through an EventBus event rather than a page here, so
            // whichever subscriber handles GoHomeCardList decides where it shows.
            EventBus.getDefault().post(new GoHomeCardList());
        } else {
            String url = linkUrl;
            if (linkUrl != null) {
                // Exactly two car search URLs are rewritten to the same URL with newTag=new; every
                // other link opens unchanged.
                if (linkUrl.equals("https://h5web.citycard.example/carsearch")) {
                    url = "https://h5web.citycard.example/carsearch?newTag=new";
                } else if (linkUrl.equals("http://h5hybrid.develop.vendor.example:48008/carsearch")) {
                    url = "http://h5hybrid.develop.vendor.example:48008/carsearch?newTag=new";
                }
            }
            Intent intent = new Intent(activity, WebBrowserActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }

        // The report runs after any branch, so a tap that ends at the login screen is still
        // counted.
        switch (title) {
            case "扫码乘车":
                EventReporter.getInstance().reportTimes("3", "001", "0");
                break;
            case "健康医疗":
                EventReporter.getInstance().reportTimes("3", "004", "0");
                break;
            case "文化旅游":
                EventReporter.getInstance().reportTimes("3", "002", "0");
                break;
            case "停车缴费":
                EventReporter.getInstance().reportTimes("3", "003", "0");
                break;
        }
    }

    /**
     * Lets the host read the saved medical page URL.
     */
    public String getJkPageOriginalUrl() {
        return jkPageOriginalUrl;
    }

    /**
     * Lets the host replace the saved medical page URL that onResume opens.
     */
    public void setJkPageOriginalUrl(String jkPageOriginalUrl) {
        this.jkPageOriginalUrl = jkPageOriginalUrl;
    }

    /**
     * Lets the host clear or set the flag that onResume checks after a login.
     */
    public void setNeedAutoLoginJkPage(boolean needAutoLoginJkPage) {
        isNeedAutoLoginJkPage = needAutoLoginJkPage;
    }

    /**
     * True when the URL's host is the domain itself or a subdomain of it, checked on a whole label
     * boundary. Example: a host of "pay." plus the domain matches, while the domain prefixed by
     * "x" with no dot does not.
     */
    private boolean isHostInDomain(String url, String domain) {
        String host = Uri.parse(url).getHost();
        if (host == null || host.isEmpty()) {
            return false;
        }
        // Locale.ROOT keeps lowercasing the same in every locale; the Turkish one, for example,
        // maps 'I' to a dotless i.
        host = host.toLowerCase(Locale.ROOT);
        for (int i = 0; i < host.length(); i++) {
            char c = host.charAt(i);
            // Any character outside lowercase letters, digits, dots and hyphens fails the check,
            // so hosts with other characters, including non-ASCII ones, never match.
            if (!((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '.' || c == '-')) {
                return false;
            }
        }
        // Prefixing the dot to the suffix stops a host that merely ends in the same letters from
        // matching.
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Each login jump from this screen carries isNeedAlarm set to false.
     */
    private void gotoLoginActivity() {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("isNeedAlarm", false);
        startActivity(intent);
    }

    /**
     * Turns "#RRGGBB" and an alpha into a packed ARGB int by reading the hex pairs at offsets 1, 3
     * and 5. Example: "#3F8DFD" with alpha 127 gives argb(127, 63, 141, 253); a shorter string
     * throws StringIndexOutOfBoundsException and a non-hex pair throws NumberFormatException.
     */
    public int hex2Rgb(int alpha, String colorStr) {
        return Color.argb(alpha,
            Integer.valueOf(colorStr.substring(1, 3), 16),
            Integer.valueOf(colorStr.substring(3, 5), 16),
            Integer.valueOf(colorStr.substring(5, 7), 16));
    }

    /**
     * Splits the list into pages of rows × columns items, each a grid RecyclerView inside a
     * ViewPager, sets the indicator up, then resizes the pager to the first page's measured height
     * once it has been laid out. rows × columns must not be 0.
     */
    private void initCustomizeFunction(List<IconFunction> customizeFunctionList, int rows, int columns) {

        ViewPager vp_customizeFunction = view.findViewById(R.id.vp_customizeFunction);
        IndicatorView customizeTopicIndicator = view.findViewById(R.id.topicIndicator);
        // Indicator style 4 and the dp sizes below are the same as in initConsumption, so both
        // pagers look alike.
        customizeTopicIndicator.setIndicatorStyle(4);
        customizeTopicIndicator.setSliderWidth(DeviceUtil.dp2px(activity, 10), DeviceUtil.dp2px(activity, 5));
        customizeTopicIndicator.setSliderHeight(DeviceUtil.dp2px(activity, 3));
        customizeTopicIndicator.setIndicatorGap(DeviceUtil.dp2px(activity, 4));

        // Page count is the ceiling of size over page size. Example: 8 items at 5 per page give
        // 8/5 = 1, plus 1 for the remainder of 3, so 2 pages.
        int itemCountPerPage = rows * columns;
        int pageCount = customizeFunctionList.size() / itemCountPerPage;
        if (customizeFunctionList.size() % itemCountPerPage > 0) {
            pageCount++;
        }

        List<RecyclerView> recyclerViews = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            RecyclerView recyclerView = new RecyclerView(activity);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, columns);
            recyclerView.setLayoutManager(gridLayoutManager);

            // Example: page 1 of 8 items at 5 per page runs from index 5 to 10, clamped to 8, so
            // it holds three items.
            int fromIndex = i * itemCountPerPage;
            int toIndex = (i + 1) * itemCountPerPage;
            if (toIndex > customizeFunctionList.size()) {
                toIndex = customizeFunctionList.size();
            }
            // Each page gets its own copy, so its adapter does not share a view into the source
            // list.
            List<IconFunction> list1 = new ArrayList<>(customizeFunctionList.subList(fromIndex, toIndex));
            CustomizeFunctionAppListRvAdapter customizeFunctionAppListRvAdapter = new CustomizeFunctionAppListRvAdapter(activity, list1);
            customizeFunctionAppListRvAdapter.setOnItemClickListener(new CustomizeFunctionAppListRvAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(IconFunction iconFunction) {
                    Log.d("mars", "金刚位可滑动区域onItemClick: " + iconFunction.getLinkType() + "\n" + iconFunction.getAppUrl());
                    homeJump(iconFunction);

                }
            });
            recyclerView.setAdapter(customizeFunctionAppListRvAdapter);
            recyclerViews.add(recyclerView);
        }
        HomeCustomizeFunctionPagerAdapter homeCustomizeFunctionPagerAdapter = new HomeCustomizeFunctionPagerAdapter(recyclerViews);
        vp_customizeFunction.setAdapter(homeCustomizeFunctionPagerAdapter);

        // 76 dp per row is a first height guess; the posted measurement below replaces it.
        int rowHeight = DeviceUtil.dp2px(activity, 76);

        ViewGroup.LayoutParams layoutParams = null;
        // The new params are LinearLayout ones, so the pager's parent must accept that type.
        if (customizeFunctionList.size() > columns) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight * rows);
        } else {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
        }
        vp_customizeFunction.setLayoutParams(layoutParams);

        // Keeps every page alive so getPageView can return any of them; ViewPager raises values
        // below 1 to 1, which covers one page (0) and an empty list (-1).
        vp_customizeFunction.setOffscreenPageLimit(pageCount - 1);

        customizeTopicIndicator.setupWithViewPager(vp_customizeFunction);
        // Five or fewer items fit on one page of five, so the indicator is hidden.
        if (customizeFunctionList.size() <= 5) {
            customizeTopicIndicator.setVisibility(View.GONE);
        } else {
            customizeTopicIndicator.setVisibility(View.VISIBLE);
        }
        // getWidth is 0 until layout, so the measuring is posted to run after the pager is laid
        // out.
        vp_customizeFunction.post(() -> {
            ViewGroup.LayoutParams layoutParams1 = null;
            HomeCustomizeFunctionPagerAdapter adapter = (HomeCustomizeFunctionPagerAdapter) vp_customizeFunction.getAdapter();
            if (adapter != null) {
                View currentView = adapter.getPageView(0);
                if (currentView != null) {
                    // Measures page 0 at the pager's exact width with no height limit, and the
                    // measured height becomes the pager's height.
                    currentView.measure(View.MeasureSpec.makeMeasureSpec(vp_customizeFunction.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    layoutParams1 = vp_customizeFunction.getLayoutParams();
                    layoutParams1.height = currentView.getMeasuredHeight();
                    vp_customizeFunction.setLayoutParams(layoutParams1);
                }
            }

        });
    }

    /**
     * Same paging scheme as initCustomizeFunction for the city consumption list, with a white 5 dp
     * grid divider on each page and the height refitted whenever another page is selected.
     */
    void initConsumption(List<CityConsumptionRes> list, int rows, int columns) {
        ViewPager vp_customizeFunction = view.findViewById(R.id.vp_cityConsumption);
        IndicatorView customizeTopicIndicator = view.findViewById(R.id.indV_cityConsumption);
        customizeTopicIndicator.setIndicatorStyle(4);
        customizeTopicIndicator.setSliderWidth(DeviceUtil.dp2px(activity, 10), DeviceUtil.dp2px(activity, 5));
        customizeTopicIndicator.setSliderHeight(DeviceUtil.dp2px(activity, 3));
        customizeTopicIndicator.setIndicatorGap(DeviceUtil.dp2px(activity, 4));

        int itemCountPerPage = rows * columns;
        int pageCount = list.size() / itemCountPerPage;
        if (list.size() % itemCountPerPage > 0) {
            pageCount++;
        }

        List<RecyclerView> recyclerViews = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            RecyclerView recyclerView = new RecyclerView(activity);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, columns);
            recyclerView.setLayoutManager(gridLayoutManager);
            // A divider is added once per newly created RecyclerView, so none of the pages has
            // more than one.
            HomeCityConsumptionGridDividerItemDecoration homeRecomendDecoration = new HomeCityConsumptionGridDividerItemDecoration(activity, Color.WHITE, DeviceUtil.dp2px(activity, 5));
            recyclerView.addItemDecoration(homeRecomendDecoration);

            int fromIndex = i * itemCountPerPage;
            int toIndex = (i + 1) * itemCountPerPage;
            if (toIndex > list.size()) {
                toIndex = list.size();
            }
            // Copied per page, as in initCustomizeFunction; item taps go to homeJump(String,
            // String) with the item's link type and URL.
            List<CityConsumptionRes> list1 = new ArrayList<>(list.subList(fromIndex, toIndex));
            CityConsumptionAppListRvAdapter customizeFunctionAppListRvAdapter = new CityConsumptionAppListRvAdapter(activity, vp_customizeFunction, list1);
            customizeFunctionAppListRvAdapter.setOnItemClickListener(new CityConsumptionAppListRvAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String linkType, String url) {
                    homeJump(linkType, url);

                }
            });
            recyclerView.setAdapter(customizeFunctionAppListRvAdapter);
            recyclerViews.add(recyclerView);
        }
        HomeCustomizeFunctionPagerAdapter homeCustomizeFunctionPagerAdapter = new HomeCustomizeFunctionPagerAdapter(recyclerViews);
        // The adapter is set before setupWithViewPager so the indicator can read the page count.
        vp_customizeFunction.setAdapter(homeCustomizeFunctionPagerAdapter);

        int i = DeviceUtil.dp2px(activity, 90);

        // Same clamping as initCustomizeFunction: one page or none leaves the limit at 1.
        vp_customizeFunction.setOffscreenPageLimit(pageCount - 1);

        customizeTopicIndicator.setupWithViewPager(vp_customizeFunction);
        // With two items per page, two or fewer items make one page, so the indicator is hidden.
        if (list.size() <= 2) {
            customizeTopicIndicator.setVisibility(View.GONE);
        } else {
            customizeTopicIndicator.setVisibility(View.VISIBLE);
        }
        // The first fit has to wait for layout because the pager's width is 0 before that.
        vp_customizeFunction.post(() -> {
            ViewGroup.LayoutParams layoutParams1 = null;
            HomeCustomizeFunctionPagerAdapter adapter = (HomeCustomizeFunctionPagerAdapter) vp_customizeFunction.getAdapter();
            if (adapter != null) {
                View currentView = adapter.getPageView(0);
                if (currentView != null) {
                    currentView.measure(View.MeasureSpec.makeMeasureSpec(vp_customizeFunction.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    layoutParams1 = vp_customizeFunction.getLayoutParams();
                    layoutParams1.height = currentView.getMeasuredHeight();
                    vp_customizeFunction.setLayoutParams(layoutParams1);
                }
            }

        });

        // 当切换页面时动态调整ViewPager的高度
        vp_customizeFunction.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Refits the height to the newly selected page. Example: the last page of 5 items
                // holds one item, so the pager takes that page's measured height.
                HomeCustomizeFunctionPagerAdapter adapter = (HomeCustomizeFunctionPagerAdapter) vp_customizeFunction.getAdapter();
                View currentView = adapter.getPageView(position);
                if (currentView != null) {
                    currentView.measure(View.MeasureSpec.makeMeasureSpec(vp_customizeFunction.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int height = currentView.getMeasuredHeight();
                    ViewGroup.LayoutParams layoutParams = vp_customizeFunction.getLayoutParams();
                    layoutParams.height = height;
                    vp_customizeFunction.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

    }

    // 根据 linkType 跳转：1 不处理，2/3/4 打开网页，其他进入全部应用
    void homeJump(IconFunction customizeFunction) {
        // Unlike the other two overloads, this one checks the login first and has no empty-URL
        // check. A null link type throws NullPointerException in the string switch.
        LoginStatusMgr loginStatusMgr = LoginStatusMgr.getInstance();
        if (!loginStatusMgr.isLogined()) {
            gotoLoginActivity();
            return;
        }


        String linkType = customizeFunction.getLinkType();
        switch (linkType) {
            case "1": {
                break;
            }
            case "2":
            case "3":
            case "4": {
                Intent intent = new Intent(activity, WebBrowserActivity.class);
                intent.putExtra("url", customizeFunction.getAppUrl());
                intent.putExtra("isShowProgress", true);
                startActivity(intent);
                break;
            }
            default: {
                startActivity(new Intent(activity, MyAppActivity.class));
            }
        }
    }

    /**
     * No login check here; a banner without a link does nothing, and a null link type throws in
     * the switch.
     */
    void homeJump(BannerData.Banner bannerItem) {
        Log.d("mars", "homeJump--Banner: " + bannerItem.getLinkType() + "mars" + bannerItem.getLink());
        if (TextUtils.isEmpty(bannerItem.getLink())) {
            return;
        }
        String linkType = bannerItem.getLinkType();
        switch (linkType) {
            case "1": {
                break;
            }
            case "2":
            case "3":
            case "4": {
                Intent intent = new Intent(activity, WebBrowserActivity.class);
                intent.putExtra("url", bannerItem.getLink());
                intent.putExtra("isShowProgress", true);
                startActivity(intent);
                break;
            }
            default: {
                startActivity(new Intent(activity, MyAppActivity.class));
            }
        }
    }

    private void homeJump(String linkType, String Url) {
        Log.d("mars", "招财: " + linkType + "mars" + Url);
        // The empty-URL check comes before the type switch, so an item with no URL does nothing
        // whatever its type; this is the target for the hot module, tabs, city consumption and
        // recommendations.
        if (TextUtils.isEmpty(Url)) {
            return;
        }
        // A non-empty URL whose type is not one of "1" to "4" opens MyAppActivity, and the URL is
        // not used.
        switch (linkType) {
            case "1": {
                break;
            }
            case "2":
            case "3":
            case "4": {
                Intent intent = new Intent(activity, WebBrowserActivity.class);
                intent.putExtra("url", Url);
                intent.putExtra("isShowProgress", true);
                startActivity(intent);
                break;
            }
            default: {
                startActivity(new Intent(activity, MyAppActivity.class));
            }
        }
    }

}
