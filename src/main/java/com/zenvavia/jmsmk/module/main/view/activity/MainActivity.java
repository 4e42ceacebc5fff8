/*
 * Runs the app's main screen: a five-page ViewPager2 whose swiping is turned off, driven by a
 * BottomNavigationView and a center button, with several pages open only to a logged-in user.
 * Alongside it, the activity takes a location fix every 30 seconds once location permission is
 * present, checks for a newer app version, shows a home ad and keeps the unread push-message flag
 * current through the presenter. Most of the code is a face-verification flow. Real-name input
 * leads to getFaceChannel, whose answer picks the WbCloudFaceVerifySdk path or the UmsFaceHelper
 * path, and a success is recorded through addFaceRecognitionRecord before a pending web page
 * opens. Fields such as needFaceRecPageUrl, isGotoDzgjkPage, mPendingFaceName/mPendingFaceId and
 * mPendingTicketData carry state between these asynchronous callbacks, and many exit paths clear
 * isGotoDzgjkPage.
 */
package com.zenvavia.jmsmk.module.main.view.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chinaums.face.sdk.callback.ResultCallback;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zenvavia.jmsmk.Const;
import com.zenvavia.jmsmk.CustomApp;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.common.Common;
import com.zenvavia.jmsmk.eventbus.EnvSwitchEvent;
import com.zenvavia.jmsmk.eventbus.FixPaddingBottomEvent;
import com.zenvavia.jmsmk.eventbus.GoHomeCardList;
import com.zenvavia.jmsmk.eventbus.PushMsgReceivedEvent;
import com.zenvavia.jmsmk.eventbus.RecognitionSucEvent;
import com.zenvavia.jmsmk.eventbus.RefreshPushMsgCountEvent;
import com.zenvavia.jmsmk.eventtracking.EventReporter;
import com.zenvavia.jmsmk.module.account.login.view.LoginActivity;
import com.zenvavia.jmsmk.module.base.BaseFrgmtActivity;
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity;
import com.zenvavia.jmsmk.module.chinaums.UmsFaceHelper;
import com.zenvavia.jmsmk.module.chinaums.view.InputNameAndIdActivity;
import com.zenvavia.jmsmk.module.main.presenter.IMainPresenter;
import com.zenvavia.jmsmk.module.main.presenter.MainPresenter;
import com.zenvavia.jmsmk.module.main.view.IMainView;
import com.zenvavia.jmsmk.module.main.view.fragment.BusCodeContainerFragment;
import com.zenvavia.jmsmk.module.main.view.fragment.CardFrgmt;
import com.zenvavia.jmsmk.module.main.view.fragment.HomePageFrgmt;
import com.zenvavia.jmsmk.module.main.view.fragment.MineFrgmt;
import com.zenvavia.jmsmk.module.main.view.fragment.ServiceFrgmt;
import com.zenvavia.jmsmk.module.main.view.fragment.WorkFrgmt;
import com.zenvavia.jmsmk.module.secure.rsa.RSAEncrypt;
import com.zenvavia.jmsmk.module.secure.rsa.RSAKey;
import com.zenvavia.jmsmk.module.tool.CacheInfoTool;
import com.zenvavia.jmsmk.module.tool.EnvSwitchCacheTool;
import com.zenvavia.jmsmk.module.tool.LoginStatusMgr;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.resp.AddFaceRecognitionRecResp;
import com.zenvavia.jmsmk.net.http.bean.resp.AppVersionUpdateData;
import com.zenvavia.jmsmk.net.http.bean.resp.FaceRecognitionResultData;
import com.zenvavia.jmsmk.net.http.bean.resp.FaceRecognitionResultResp;
import com.zenvavia.jmsmk.net.http.bean.resp.GetTencentFaceTicketResp;
import com.zenvavia.jmsmk.net.http.bean.resp.PayTokenApplyResp;
import com.zenvavia.jmsmk.net.http.bean.resp.UserInfoData;
import com.zenvavia.jmsmk.net.http.bean.resp.msg.GetMsgFlagResp;
import com.zenvavia.jmsmk.net.push.ExampleUtil;
import com.zenvavia.jmsmk.net.push.LocalBroadcastManager;
import com.zenvavia.jmsmk.net.push.bean.PushMsgExtra;
import com.zenvavia.jmsmk.service.VersionUpdateService;
import com.zenvavia.jmsmk.util.BadgeUtil;
import com.zenvavia.jmsmk.util.DeviceUtil;
import com.zenvavia.jmsmk.util.PermissionUtil;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;
import com.zenvavia.jmsmk.widget.ProgressDlg;
import com.zenvavia.jmsmk.widget.Toaster;
import com.zenvavia.jmsmk.widget.VerUpdateTipDlg;
import com.zenvavia.jmsmk.widget.dialog.AdDialog;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the view for MainPresenter: the presenter's results come back through the IMainView
 * callbacks below (onGet…Suc/Fail, showAd, showAppNewVersionMsg). The class also receives AMap
 * location fixes and EasyPermissions results directly.
 */
public class MainActivity extends BaseFrgmtActivity implements AMapLocationListener, IMainView, EasyPermissions.PermissionCallbacks {

    /**
     * Intent-extra keys shared by two readers: the launch bundle read in initData and the
     * broadcast read by PushMsgReceiver.
     */
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_TITLE = "title";

    /**
     * Static so other code can ask whether this screen is showing. onResume sets it to true before
     * calling super, and onPause sets it back to false.
     */
    public static boolean isForeground = false;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always falls outside the 2000 ms window and only shows the toast.
     */
    private long mExitTime;

    /**
     * 高德地图定位
     */
    private AMapLocationClient mLocationClient = null;
    /**
     * Built once by initGaode and handed to mLocationClient. It asks for one fix per startLocation
     * call, so the 30-second timer is what keeps fixes coming.
     */
    private AMapLocationClientOption mLocationOption = null;

    /**
     * 推送消息接收器
     */
    private PushMsgReceiver pushMsgReceiver;
    /**
     * The only action PushMsgReceiver reacts to. The receiver is registered through the app's
     * LocalBroadcastManager class, not as a manifest receiver.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

    /**
     * The page fragments below stay null until MainPagerAdaper.createFragment builds that page.
     * Methods that call into them therefore expect the pager to have created the page first.
     */
    private HomePageFrgmt frgmtHomepage;
    private WorkFrgmt frgmtWork;
    private BusCodeContainerFragment busCodeContainerFragment;
    private CardFrgmt frgmtCard;
    private MineFrgmt frgmtMine;
    private LinearLayout llTstEnvFlag;
    private ServiceFrgmt frgmtService;
    private MainActivity activity;
    BottomAppBar bottomAppBar;

    BottomNavigationView bottomNavigation;
    ImageView ivCenterBtn;
    FloatingActionButton fab;
    /**
     * Set to 2 in initData and changed only through setCurrentItem(int). Taps on the tabs call
     * pager.setCurrentItem directly and leave this field as it is.
     */
    private int curItemIndex;
    private IMainPresenter iMainPresenter;

    /**
     * Request codes matched in onActivityResult. That method also uses the literal codes 20002
     * (storage permission and its settings dialog) and 12345.
     */
    private final int REQ_CODE_FACE_RECOGNIZE = 10002;
    private final int REQ_CODE_INPUT_REAL_INFO = 10003;
    private final int REQ_CODE_TENCENT_FACE_RECOGNIZE = 10006;
    /**
     * True from just before initAdvSdk until the SDK's onFinish or onLoginFailed. While it is
     * true, performTencentFaceRecognize refuses to start a second run, and onDestroy releases the
     * SDK.
     */
    private boolean isTencentFaceVerifyInService = false;
    /**
     * Holds the ticket that the HTTP call in startTencentFaceRecognize returned, until
     * performTencentFaceRecognize reads it.
     */
    private GetTencentFaceTicketResp.Data mPendingTicketData;
    /**
     * The name and id are stored here before getFaceChannel is called, because the presenter's
     * onGetFaceChannelSuc/Fail callbacks carry only the channel or an error message.
     */
    private String mPendingFaceName;
    private String mPendingFaceId;
    /**
     * Set by showAppNewVersionMsg. startDownload reads it later, possibly only after the
     * storage-permission round trip has finished.
     */
    private String newestPkgUrl;
    /**
     * Becomes true on the first back-key release and is never reset. Its only job is to block an
     * exit before any release has been seen.
     */
    private boolean isUped = false;
    /**
     * True while the flow started by gotoDzgjkPage is running. While it is true, face failures do
     * not reopen InputNameAndIdActivity, and a successful record also stores the cached
     * "recognized" flag.
     */
    private boolean isGotoDzgjkPage = false;
    /**
     * The page to open once a face record is saved. It can be replaced by an encrypted Jk URL
     * built in onActivityResult or in handleTencentFaceSuccess.
     */
    private String needFaceRecPageUrl;
    /**
     * Created in initData and cancelled in onDestroy.
     */
    private Timer locationTimer;
    private ViewPager2 pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        // Third-party libraries are initialized before the receiver and views are set up, because
        // the location client and the face SDKs used later depend on them.
        CustomApp.getInstance().initThirdPartyLib();
        registerPushMsgReceiver();
        // initView must run before initData, because initData touches bottomNavigation and
        // llTstEnvFlag, and findView is what assigns them.
        initView();
        initData();
        // Counts one open of the main screen. showAd sends a similar report with different
        // arguments.
        EventReporter.getInstance().reportTimes("2","1","0");
    }

    private void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        findView();
        // An offscreen limit of 4 out of 5 pages means every page stays within reach of any
        // current page, so once laid out the pages are kept rather than rebuilt. Turning off user
        // input means only the tab handlers change pages.
        pager.setAdapter(new MainPagerAdaper(this));
        pager.setOffscreenPageLimit(4);
        pager.setUserInputEnabled(false);
        // setListener also selects page 0 and checks menu item 0, so the navigation highlight and
        // the pager start out matching.
        setListener();
    }

    private void findView() {
        bottomAppBar = findViewById(R.id.bottomAppBar);
        bottomNavigation = findViewById(R.id.bottomNavigation);
        pager = findViewById(R.id.pager);
        ivCenterBtn = findViewById(R.id.iv_centerBtn);
        fab = findViewById(R.id.fab);
        llTstEnvFlag = findViewById(R.id.ll_test_env_flag);
    }

    /**
     * The visibility check makes FixPaddingBottomEvent fire only on a real change from hidden to
     * shown. onKeyDown also uses this visibility to choose between exiting and going back inside
     * the work page.
     */
    public void showBottomTab() {
        if (bottomNavigation.getVisibility() != View.VISIBLE) {
            bottomNavigation.setVisibility(View.VISIBLE);
            ivCenterBtn.setVisibility(View.VISIBLE);
            fab.setVisibility(View.VISIBLE);
            bottomAppBar.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new FixPaddingBottomEvent(true));
        }
    }

    /**
     * Mirror of showBottomTab: it hides all four bottom views and posts
     * FixPaddingBottomEvent(false) only when the tabs were not already gone.
     */
    public void hideBottomTab() {
        if (bottomNavigation.getVisibility() != View.GONE) {
            bottomAppBar.setVisibility(View.GONE);
            bottomNavigation.setVisibility(View.GONE);
            ivCenterBtn.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            EventBus.getDefault().post(new FixPaddingBottomEvent(false));
        }
    }

    /**
     * Public entry point into the face flow. The input screen's result arrives in onActivityResult
     * under REQ_CODE_INPUT_REAL_INFO, and from there getFaceChannel picks the SDK.
     */
    public void startFaceRecognition() {
        Log.d("mars", "gotoFaceRecognition2: ");
        Intent intent = new Intent(activity, InputNameAndIdActivity.class);
        startActivityForResult(intent, REQ_CODE_INPUT_REAL_INFO);
        // Clears the home page's auto-login request, so the home page does not start the Jk page
        // on its own while this flow runs.
        frgmtHomepage.setNeedAutoLoginJkPage(false);
    }

    //工作 tab点击
    private Boolean workClick() {
        if (LoginStatusMgr.getInstance().isLogined()) {
            // The stored user must have an id card, a real name and a link phone. If any of them
            // is empty, the user is sent to fill in real-name details instead of reaching the work
            // page.
            UserInfoData userInfoData = (UserInfoData) SecureSharedPreferences.getSerObject("userInfo");
            String cardId = userInfoData.getIdCard();
            String realName = userInfoData.getRealName();
            String phone = userInfoData.getLinkPhone();
            if (TextUtils.isEmpty(cardId) || TextUtils.isEmpty(realName) || TextUtils.isEmpty(phone)) {
                Log.d("mars", "gotoFaceRecognition3: tabbar办事点击");
                Intent intent = new Intent(activity, InputNameAndIdActivity.class);
                startActivityForResult(intent, REQ_CODE_INPUT_REAL_INFO);
                frgmtHomepage.setNeedAutoLoginJkPage(false);
            } else {
                // Loads the work page's content before switching to it, so the page opens with its
                // URL already requested.
                frgmtWork.loadUrl();
                pager.setCurrentItem(1, false);
                return true;
            }
        } else {
            gotoLoginActivity();
        }
        return false;
    }

    //公交 tab点击
    private Boolean openBusCodeFragment() {
        if (LoginStatusMgr.getInstance().isLogined()) {
            pager.setCurrentItem(2, false);
            bottomNavigation.getMenu().getItem(2).setChecked(true);
        } else {
            gotoLoginActivity();
        }
        return false;
    }

    private void setListener() {
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Menu items map to pages 0 to 4. Items 1 and 5 need no login. Item 4 needs a
                // login, and the others go through the helpers above.
                switch (item.getItemId()) {
                    case R.id.item1:
                        pager.setCurrentItem(0, false);
                        return true;
                    case R.id.item2:
                        Log.d("mars", "onNavigationItemSelected: 办事");
                        return workClick();
                    case R.id.item3:
                        return openBusCodeFragment();
                    case R.id.item4:
                        if (LoginStatusMgr.getInstance().isLogined()) {
                            pager.setCurrentItem(3, false);
                            return true;
                        } else {
                            gotoLoginActivity();
                            return false;
                        }
                    case R.id.item5:
                        pager.setCurrentItem(4, false);
                        return true;
                }
                return false;
            }
        });

        // Changing the pager from code does not update the navigation view, so the matching menu
        // item is checked by hand here, as in goCardList.
        pager.setCurrentItem(0, false);
        bottomNavigation.getMenu().getItem(0).setChecked(true);

        ivCenterBtn.setOnClickListener(view -> openBusCodeFragment());

        llTstEnvFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Updates curItemIndex along with the page. Only the push-launch path in initData uses this
     * method.
     */
    private void setCurrentItem(int curItemIndex) {
        pager.setCurrentItem(curItemIndex, false);
        this.curItemIndex = curItemIndex;
    }

    private void largeAnim() {
        Animation enlargeAnim = AnimationUtils.loadAnimation(activity, R.anim.enlarge);
        enlargeAnim.setFillAfter(true);
    }

    private void smallAnim() {
        Animation narrowAnim = AnimationUtils.loadAnimation(activity, R.anim.narrow);
        narrowAnim.setFillAfter(true);
    }

    private void initData() {
        // The guard keeps a second register call from throwing when initData runs on an instance
        // that is already registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        curItemIndex = 2;
        // A null tint list lets the navigation icons keep their own drawable colors instead of the
        // Material tint.
        bottomNavigation.setItemIconTintList(null);

        Common.screenWidthDp = DeviceUtil.getScreenWidthDp(activity);
        iMainPresenter = new MainPresenter(this);
        // A logged-in user gets a fresh unread flag from the server. Otherwise the launcher badge
        // count is reset.
        if (LoginStatusMgr.getInstance().isLogined()) {
            iMainPresenter.readMsgFlag();
        } else {
            BadgeUtil.resetBadgeCount(activity);
        }
        // The activity is opened from a push notification with newMsg set to true. It then shows
        // page 0 and, only for a logged-in user with non-empty extras, jumps to the message
        // detail.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            boolean isNewMsg = bundle.getBoolean("newMsg");
            if (isNewMsg) {
                setCurrentItem(0);
                String extras = bundle.getString(KEY_EXTRAS);
                if (LoginStatusMgr.getInstance().isLogined() && !TextUtils.isEmpty(extras)) {
                    skipMsgDetailPage(extras);
                }
            }
        }
        // Location polling starts 30 s later, and the version check runs 2 s later, so neither
        // delays the first frame.
        locationTimer();
        appVersionCheck();

        // The test-environment strip is shown only when EnvSwitchCacheTool.pickRunEnv() returns 1.
        if (EnvSwitchCacheTool.pickRunEnv() == 1) {
            llTstEnvFlag.setVisibility(View.VISIBLE);
        }
        // Requests the home ad. A result comes back through showAd.
        iMainPresenter.getHomepageAd();
    }

    /**
     * Safe to call again and again: once a client exists it returns at once, so each timer tick
     * reuses the same client. Battery_Saving mode with a single fix keeps each startLocation call
     * short.
     */
    private void initGaode() {
        if (mLocationClient != null) {
            return;
        }
        try {
            mLocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //设置定位模式为低功耗模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //设置是否只定位一次
            mLocationOption.setOnceLocation(true);

            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showAd(Bitmap bitmap, String title, String url, int adType) {
        Log.i("mars","弹框showAd: "+url);
        new AdDialog(activity, title,url,adType).showDlg();
        EventReporter.getInstance().reportTimes("1","1","0");
    }

    //跳转信息详情页
    private void skipMsgDetailPage(String extras) {
        try {
            PushMsgExtra pushMsgExtra = new Gson().fromJson(extras, PushMsgExtra.class);
            int type = pushMsgExtra.getType();
            String url = pushMsgExtra.getUrl();
            switch (type) {
                case 0:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                    if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
                        Intent intent = new Intent(activity, WebBrowserActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        isGotoDzgjkPage = false;
                    }
                    break;
                case 1:
                case 2:
                case 3:
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent3 = new Intent(activity, WebBrowserActivity.class);
                        intent3.putExtra("url", Const.WebPageUrl.transInfo() + "?reqNo=" + url);
                        startActivity(intent3);
                        isGotoDzgjkPage = false;
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * app版本更新逻辑
     */
    private void appVersionCheck() {
        // The Handler is created on the main thread here, so the check runs there 2000 ms later.
        // The null check covers a presenter that is not yet set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (iMainPresenter != null) {
                    iMainPresenter.getAppVersionUpdateMsg();
                }
            }
        }, 2000);
    }

    /**
     * Does nothing when initGaode failed to create a client. Errors from startLocation are
     * swallowed, so a failed start just waits for the next timer tick.
     */
    private void startAMapLocation() {
        if (mLocationClient == null) {
            return;
        }
        try {
            mLocationClient.startLocation();
        } catch (Exception e) {
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        try {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(amapLocation.getTime());
                    // 保留6位小数
                    Common.currentLatitude = BigDecimal.valueOf(amapLocation.getLatitude()).setScale(6, RoundingMode.HALF_UP).doubleValue();
                    Common.currentLongitude = BigDecimal.valueOf(amapLocation.getLongitude()).setScale(6, RoundingMode.HALF_UP).doubleValue();

                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mLocationClient != null) {
            // Stops any fix in progress when the screen is no longer visible. The timer keeps its
            // schedule.
            mLocationClient.stopLocation();
        }
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        if (null != mLocationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    /**
     * Timer runs the task on its own background thread, first after 30 s and then every 30 s (at
     * 30 s, 60 s, 90 s and so on). Permission is checked on each tick, so a permission granted
     * later starts fixes without a restart.
     */
    private void locationTimer() {
        locationTimer = new Timer();
        TimerTask locationTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (EasyPermissions.hasPermissions(activity, PermissionUtil.PERMISSION_LOCATION)) {
                    initGaode();
                    startAMapLocation();
                }
            }
        };

        locationTimer.schedule(locationTimerTask, 30 * 1000, 30 * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before the client is destroyed, so no later tick calls initGaode
        // again after destroyLocation.
        if (locationTimer != null) {
            locationTimer.cancel();
            locationTimer = null;
        }
        destroyLocation();
        // Removes the receiver added in registerPushMsgReceiver, on the same LocalBroadcastManager
        // instance.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushMsgReceiver);
        try {

            // The SDK is released only when a verification is still marked as running. Catching
            // Throwable lets teardown go on to the EventBus unregister below.
            if (isTencentFaceVerifyInService) {
                WbCloudFaceVerifySdk.getInstance().release();
            }
        } catch (Throwable e) {
        }
        isTencentFaceVerifyInService = false;
        EventBus.getDefault().unregister(this);
    }

    /**
     * 注册推送消息接收器
     */
    private void registerPushMsgReceiver() {
        // Built once per activity in onCreate and removed in onDestroy.
        pushMsgReceiver = new PushMsgReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(pushMsgReceiver, filter);
    }

    /**
     * Reacts only to MESSAGE_RECEIVED_ACTION. It reads the message and extras keys and swallows
     * any exception from a malformed intent.
     */
    private class PushMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first back release matters. onKeyDown exits on a quick second press only
            // once this flag is set.
            isUped = true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Finishes this activity only. No other task or process is ended here.
     */
    private void exitApp() {
        finish();
    }

    /**
     * For the back key: with the bottom tabs visible, a second press within 2000 ms
     * exits, but only after a back key-up has been seen, so a key held down does not exit on
     * auto-repeat. With the tabs hidden, back goes to the work page's own history instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(bottomNavigation.getVisibility()==View.VISIBLE){
                // Worked timing: a press at t=10000 shows the toast and stores 10000. A press at
                // 11500 is 1500 ms later, within the window, so the app exits. A press at 12500
                // would be 2500 ms later, so it only shows the toast again.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toaster.show(activity, "再按一次退出");
                    mExitTime = System.currentTimeMillis();
                } else {
                    if (isUped) {
                        exitApp();
                    }
                }
            }else{
                // With the tabs hidden, the work page is assumed to be showing, so back steps
                // through its own history.
                frgmtWork.goBack();
            }
            // Back is consumed in both branches, so the default behavior never finishes the
            // activity from here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 刷新推送消息未读条数
     */
    public void reqUnReadMsgCount() {
        iMainPresenter.readMsgFlag();
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
        Log.i("--->", "onResume: ");
        // Refreshes the unread flag every time the screen returns, but only for a logged-in user.
        if (LoginStatusMgr.getInstance().isLogined()) {
            reqUnReadMsgCount();
        }
    }

    /**
     * Both coarse and fine location are requested together. Location starts only if both are
     * granted. A permanent denial gives no toast, while an ordinary denial shows one.
     */
    private void requestLocation() {
        // 申请权限
        XXPermissions.with(this)
                .permission(Permission.ACCESS_COARSE_LOCATION)
                .permission(Permission.ACCESS_FINE_LOCATION)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            initGaode();
                            startAMapLocation();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (!never) {
                            showToast("获取权限失败");
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("--->", "onPause: ");
        isForeground = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnvSwitchEvent(EnvSwitchEvent envSwitchEvent) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushMsgReceivedEvent(PushMsgReceivedEvent pushMsgReceivedEvent) {
        // Covers an event that arrives before initData has created the presenter.
        if (iMainPresenter == null) {
            iMainPresenter = new MainPresenter(activity);
        }
        iMainPresenter.readMsgFlag();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshPushMsgCountEvent(RefreshPushMsgCountEvent refreshPushMsgCountEvent) {
        // Waits 2000 ms before re-reading the flag, so that changes made elsewhere can reach the
        // server first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                iMainPresenter.readMsgFlag();
            }
        }, 2000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goCardList(GoHomeCardList goHomeCardList) {
        if (LoginStatusMgr.getInstance().isLogined()) {
            pager.setCurrentItem(3, false);
            bottomNavigation.getMenu().getItem(3).setChecked(true);
        } else {
            gotoLoginActivity();
        }
    }

    @Override
    public void showAppNewVersionMsg(AppVersionUpdateData appVersionUpdateData) {
        VerUpdateTipDlg verUpdateTipDlg = VerUpdateTipDlg.getInstance();
        List<String> descList = appVersionUpdateData.getVersionDesc();
        String desc;
        if (descList != null && descList.size() > 0) {
            desc = "";
            for (String str : descList) {
                desc += "\n" + str;
            }
        } else {
            desc = "赶快体验新版本吧~~";
        }
        String version = appVersionUpdateData.getVersionName();
        newestPkgUrl = appVersionUpdateData.getDownloadAddress();
        if (newestPkgUrl == null) {
            return;
        }
        int force = appVersionUpdateData.getForceFlag();
        boolean forceUpdate = force == 1;
        verUpdateTipDlg.show(activity, forceUpdate, version, desc, appVersionUpdateData.getVersionNumber());
        verUpdateTipDlg.setUpdateBtnClickListener(new VerUpdateTipDlg.UpdateBtnClickListener() {
            @Override
            public void onClick() {
                verUpdateTipDlg.dismiss();
                checkStoragePermission();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("mars", "onMainActivityResult: requestCode=" + requestCode + "resultCode=" + resultCode + "data=" + data);
        // The result-code branches are tested before any request code. So a RESULT_OK while
        // isMarsGotoSmrz is set starts UmsFaceHelper recognition, whichever request it answers.
        if (resultCode == 11111111) { // 网页请求打开乘车码
            Log.d("mars", "网页进入扫码乘车");
            pager.setCurrentItem(2, false);
            bottomNavigation.getMenu().getItem(2).setChecked(true);
        } else if (resultCode == RESULT_OK && LoginStatusMgr.getInstance().isMarsGotoSmrz()) {
            // The flag is cleared first so that the request is handled only once.
            LoginStatusMgr.getInstance().setMarsGotoSmrz(false);
            Log.d("mars", "乘车码进入人脸识别");
            String realName = CacheInfoTool.pickInputName();
            String idCard = CacheInfoTool.pickInputIdCard();
            startUmsFaceRecognize(realName, idCard);
        } else if (requestCode == 20002) { //存储权限
            if (PermissionUtil.hasStoragePermission(this)) {
                startDownload();
            } else {
                showToast("未授权文件读写权限，无法下载安装包");
            }
        } else if (requestCode == REQ_CODE_FACE_RECOGNIZE) { // 银联人脸识别
            Log.d("mars", "onActivityResult: " + requestCode);
            if (resultCode == RESULT_OK) {
                Log.d("mars", "onActivityResult2: " + requestCode);
                String respCode = data.getStringExtra("respCode");
                String respInfo = data.getStringExtra("respInfo");
                String queryId = data.getStringExtra("queryId");
                String threshold = data.getStringExtra("threshold");
                String result = "respCode=" + respCode + "\nrespInfo=" + respInfo
                        + "\nqueryId=" + queryId + "\nscore=" + data.getStringExtra("score") + "\nthreshold=" + threshold;
                // A respCode of "0000" is the UmsFaceHelper success code, the same one checked in
                // startUmsFaceRecognize.
                if (respCode != null && respCode.equals("0000")) {
                    UserInfoData userInfoData = (UserInfoData) SecureSharedPreferences.getSerObject("userInfo");
                    String phone = userInfoData.getLinkPhone();
                    String realName = CacheInfoTool.pickInputName();
                    String idCard = CacheInfoTool.pickInputIdCard();
                    String verifyResult = "1";
                    if (respCode == null || !respCode.equals("0000")) {
                        verifyResult = "2";
                    }

                    // When the home page holds a Jk URL, empty name or id values fall back to the
                    // Common tmp cache. Any empty phone, id or name stops the flow with no record.
                    // Otherwise the encrypted URL becomes the page to open, and the home page's Jk
                    // state is cleared.
                    if (frgmtHomepage.getJkPageOriginalUrl() != null) {
                        if (TextUtils.isEmpty(realName)) {
                            realName = Common.tmpCacheInputName;
                        }
                        if (TextUtils.isEmpty(idCard)) {
                            idCard = Common.tmpCacheInputId;
                        }
                        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(idCard) || TextUtils.isEmpty(realName)) {
                            return;
                        }
                        needFaceRecPageUrl = getJkPageNewUrl(frgmtHomepage.getJkPageOriginalUrl(), phone, idCard, realName);
                        frgmtHomepage.setJkPageOriginalUrl(null);
                        frgmtHomepage.setNeedAutoLoginJkPage(false);
                    }
                    // Channel 0 marks a UmsFaceHelper record, and the Tencent path passes 1. The
                    // outcome arrives in onAddRecordSuc or onAddRecordFail.
                    iMainPresenter.addFaceRecognitionRecord(0, idCard, realName, verifyResult, respInfo, phone);
                } else {
                    Log.d("mars", "onActivityResult3: " + requestCode + respInfo);
                    showToast(respInfo);
                    // Outside the Dzgjk flow, a failed verification sends the user back to
                    // real-name input to try again. Inside that flow, it just stops.
                    if (!isGotoDzgjkPage) {
                        Log.d("mars", "gotoFaceRecognition4: ");
                        Intent intent = new Intent(activity, InputNameAndIdActivity.class);
                        startActivityForResult(intent, REQ_CODE_INPUT_REAL_INFO);
                        frgmtHomepage.setNeedAutoLoginJkPage(false);
                    }
                }
            } else {
                showToast("人脸识别失败");

                if (!isGotoDzgjkPage) {
                    Log.d("mars", "gotoFaceRecognition5: ");
                    Intent intent = new Intent(activity, InputNameAndIdActivity.class);
                    startActivityForResult(intent, REQ_CODE_INPUT_REAL_INFO);
                    frgmtHomepage.setNeedAutoLoginJkPage(false);
                }
            }
        } else if (requestCode == 12345) {
            // Shows only the result of this request; no record is saved and no page is opened.
            if (resultCode == RESULT_OK) {
                String respCode = data.getStringExtra("respCode");
                String respInfo = data.getStringExtra("respInfo");
                String queryId = data.getStringExtra("queryId");
                String threshold = data.getStringExtra("threshold");
                String result = "respCode=" + respCode + "\nrespInfo=" + respInfo
                        + "\nqueryId=" + queryId + "\nscore=" + data.getStringExtra("score") + "\nthreshold=" + threshold;
                if (respCode != null && respCode.equals("0000")) {
                    showToast("人脸识别成功");
                } else {
                    showToast(respInfo);
                }
            } else {
                showToast("人脸识别失败");
            }
        } else if (requestCode == REQ_CODE_INPUT_REAL_INFO) { // 实名信息录入返回
            if (resultCode == RESULT_OK) {
                Log.d("mars", "办事进入人脸识别");
                String realName = CacheInfoTool.pickInputName();
                String idCard = CacheInfoTool.pickInputIdCard();

                // CacheInfoTool values take priority. The Common tmp fields, filled by
                // gotoFaceRecognition, are used only when those are empty.
                if (TextUtils.isEmpty(realName)) {
                    realName = Common.tmpCacheInputName;
                }
                if (TextUtils.isEmpty(idCard)) {
                    idCard = Common.tmpCacheInputId;
                }

                // The pending fields must be set before getFaceChannel, because
                // onGetFaceChannelSuc reads them rather than its own arguments.
                if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCard)) {
                    mPendingFaceName = realName;
                    mPendingFaceId = idCard;
                    iMainPresenter.getFaceChannel(realName, idCard);
                } else {
                    // Without both values there is nothing to verify, so both flow flags are
                    // cleared.
                    frgmtHomepage.setNeedAutoLoginJkPage(false);
                    isGotoDzgjkPage = false;
                }
            } else {
                frgmtHomepage.setNeedAutoLoginJkPage(false);
                isGotoDzgjkPage = false;
            }
        }
    }

    private String getJkPageNewUrl(String originalUrl, String phone, String idCard, String realName) {
        String rawStr = String.format("%s=%s&%s=%s&%s=%s", "lxdh", phone, "zjhm", idCard, "xm", realName);
        String remodelStr = null;
        try {
            remodelStr = RSAEncrypt.encrypt(rawStr, RSAKey.gzPublicKey);
            remodelStr = URLEncoder.encode(remodelStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            showToast("安全链接异常");
        } catch (Exception e) {
            e.printStackTrace();
            showToast("安全链接异常");
        }
        return originalUrl + "?" + "e" + "=" + remodelStr;
    }

    /**
     * Lets other screens set the page that opens after the next successful face record.
     */
    public void setNeedFaceRecPageUrl(String needFaceRecPageUrl) {
        this.needFaceRecPageUrl = needFaceRecPageUrl;
    }

    /**
     * 前往电子国驾卡（先获取一些入库信息，再决定前往哪个页面）
     */
    public void gotoDzgjkPage(String needFaceRecPageUrl) {
        this.needFaceRecPageUrl = needFaceRecPageUrl;
        // Marks the Dzgjk flow for the callbacks that follow. The pay-token list answer decides
        // whether face checks are needed at all.
        isGotoDzgjkPage = true;
        iMainPresenter.getPayTokenApplyList();
    }

    @Override
    public void onGetPayTokenApplyListSuc(PayTokenApplyResp payTokenApplyResp) {
        if (payTokenApplyResp.getCode() == 0) {
            if (payTokenApplyResp.getData().size() > 0) {
                iMainPresenter.queryFaceRecognizeInfo(needFaceRecPageUrl);
            } else {
                Intent intent = new Intent(activity, WebBrowserActivity.class);
                intent.putExtra("url", needFaceRecPageUrl);
                intent.putExtra("isShowProgress", true);
                startActivity(intent);
                this.needFaceRecPageUrl = null;
                isGotoDzgjkPage = false;
            }
        } else {
            showToast(payTokenApplyResp.getMsg());
            this.needFaceRecPageUrl = null;
            isGotoDzgjkPage = false;
        }
    }

    @Override
    public void onGetPayTokenApplyListFail(String msg) {
        showToast(msg);
        this.needFaceRecPageUrl = null;
        isGotoDzgjkPage = false;
    }

    /**
     * 前往需要人脸识别的网页
     */
    public void gotoNeedFaceRecognizeWebPage(String needFaceRecPageUrl) {
        this.needFaceRecPageUrl = needFaceRecPageUrl;
        showProgressDlg(null);
        iMainPresenter.queryFaceRecognizeInfo(this.needFaceRecPageUrl);
    }

    /**
     * Passes isNeedAlarm as false to the login screen. All login-gated tabs and events route
     * through here.
     */
    private void gotoLoginActivity() {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("isNeedAlarm", false);
        startActivity(intent);
    }

    /**
     * Saves the name and id both in CacheInfoTool and in the Common tmp fields, which are the
     * fallbacks onActivityResult reads, then asks for the face channel. An empty name or id sends
     * the user to input them instead.
     */
    private void gotoFaceRecognition(String realName, String idCard) {
        if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCard)) {
            CacheInfoTool.saveInputName(realName);
            CacheInfoTool.saveInputIdCard(idCard);
            Common.tmpCacheInputName = realName;
            Common.tmpCacheInputId = idCard;
            mPendingFaceName = realName;
            mPendingFaceId = idCard;
            iMainPresenter.getFaceChannel(realName, idCard);
        } else {
            Log.d("mars", "gotoFaceRecognition1: ");
            Intent intent = new Intent(activity, InputNameAndIdActivity.class);
            startActivityForResult(intent, REQ_CODE_INPUT_REAL_INFO);
        }
    }

    /**
     * Lets other screens enter or leave the Dzgjk flow, which changes how face failures are
     * handled.
     */
    public void setGotoDzgjkPage(boolean gotoDzgjkPage) {
        isGotoDzgjkPage = gotoDzgjkPage;
    }

    @Override
    public void onGetRecognitionResultSuc(FaceRecognitionResultResp faceRecognitionResultResp, String url) {
        dismissProgressDlg();
        FaceRecognitionResultData data = faceRecognitionResultResp.getData();
        boolean faceRecognized = data.isFlag();
        String realName = data.getName();
        String idCard = data.getIdCard();
        if (isGotoDzgjkPage) {
            if (CacheInfoTool.pickIsDzgjkFaceRecognized()) {
                // 如果已进行过人脸识别，直接进页面，不再人脸识别
                Intent intent = new Intent(activity, WebBrowserActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("isShowProgress", true);
                startActivity(intent);
                isGotoDzgjkPage = false;
            } else {
                gotoFaceRecognition(realName, idCard);
            }
        } else {
            if (faceRecognized) {
                gotoFaceRecognition(realName, idCard);
            } else {
                if (frgmtHomepage.getJkPageOriginalUrl() != null) {
                    UserInfoData userInfoData = (UserInfoData) SecureSharedPreferences.getSerObject("userInfo");
                    if (userInfoData == null) {
                        showToast("用户未登录");
                        return;
                    }
                    String phone = userInfoData.getLinkPhone();
                    // The link phone is preferred, and the mobile number is used when the link
                    // phone is empty. Any empty phone, id or name ends the flow without opening a
                    // page.
                    if (TextUtils.isEmpty(phone)) {
                        phone = userInfoData.getMobile();
                    }
                    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(idCard) || TextUtils.isEmpty(realName)) {
                        return;
                    }
                    String newUrl = getJkPageNewUrl(frgmtHomepage.getJkPageOriginalUrl(), phone, idCard, realName);
                    Intent intent = new Intent(activity, WebBrowserActivity.class);
                    intent.putExtra("url", newUrl);
                    startActivity(intent);
                    isGotoDzgjkPage = false;
                    frgmtHomepage.setJkPageOriginalUrl(null);
                    frgmtHomepage.setNeedAutoLoginJkPage(false);
                    return;
                } else {
                    Intent intent = new Intent(activity, WebBrowserActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("isShowProgress", true);
                    startActivity(intent);
                    isGotoDzgjkPage = false;
                }
            }
        }
    }

    /**
     * The init callback must return "0000" before recognition starts. The recognition result then
     * comes back to onActivityResult under REQ_CODE_FACE_RECOGNIZE. An init failure resets both
     * flow flags.
     */
    private void startUmsFaceRecognize(String realName, String idCard) {
        frgmtHomepage.setNeedAutoLoginJkPage(false);
        final String finalIdCard = idCard;
        final String finalRealName = realName;
        UmsFaceHelper.getInstance().init(new ResultCallback() {
            @Override
            public void onResult(String respCode, String respInfo) {
                if (respCode.equals("0000")) {
                    UmsFaceHelper.getInstance().startRecognize(activity, finalIdCard, finalRealName, REQ_CODE_FACE_RECOGNIZE);
                } else {
                    showToast("人脸识别组件初始化失败");
                    frgmtHomepage.setNeedAutoLoginJkPage(false);
                    isGotoDzgjkPage = false;
                }
            }
        });
    }

    @Override
    public void onGetRecognitionResultFail(String msg) {
        dismissProgressDlg();
        showToast(msg);
    }

    @Override
    public void onAddRecordSuc(AddFaceRecognitionRecResp addFaceRecognitionRecResp, String phone, String idCard) {
        int code = addFaceRecognitionRecResp.getCode();
        if (code == 0) {
            if (!TextUtils.isEmpty(needFaceRecPageUrl)) {
                Intent intent = new Intent(activity, WebBrowserActivity.class);
                intent.putExtra("url", needFaceRecPageUrl);
                intent.putExtra("isShowProgress", true);
                startActivity(intent);
            }
            EventBus.getDefault().post(new RecognitionSucEvent());
            if (isGotoDzgjkPage) {
                CacheInfoTool.saveIsDzgjkFaceRecognized(true);
            }
            isGotoDzgjkPage = false;
        } else {
            showToast(addFaceRecognitionRecResp.getMsg());
            isGotoDzgjkPage = false;
        }
    }

    @Override
    public void onAddRecordFail(String cardId, String phone, String msg) {
        showToast(msg);
        isGotoDzgjkPage = false;
    }

    @Override
    public void onGetFaceChannelSuc(int channelType) {
        final String finalRealName = mPendingFaceName;
        final String finalIdCard = mPendingFaceId;
        if (TextUtils.isEmpty(finalRealName) || TextUtils.isEmpty(finalIdCard)) {
            startUmsFaceRecognizeFallback(finalRealName, finalIdCard);
            return;
        }

        if (channelType == 1) {
            startTencentFaceRecognize(finalRealName, finalIdCard);
        } else {
            startUmsFaceRecognize(finalRealName, finalIdCard);
        }
    }

    @Override
    public void onGetFaceChannelFail(String msg) {
        startUmsFaceRecognizeFallback(mPendingFaceName, mPendingFaceId);
    }

    /**
     * Resets both flow flags when the name or id is missing; otherwise it starts UmsFaceHelper
     * recognition.
     */
    private void startUmsFaceRecognizeFallback(String realName, String idCard) {
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) {
            frgmtHomepage.setNeedAutoLoginJkPage(false);
            isGotoDzgjkPage = false;
            return;
        }
        startUmsFaceRecognize(realName, idCard);
    }

    /**
     * Posts {"realName":…, "idCard":…} as JSON to get a face ticket. Every success and failure
     * branch closes the loading dialog before it continues. A null body, a non-zero code, null
     * data or a parse error all go to handleTencentFaceFail. A valid ticket is stored and then
     * used.
     */
    private void startTencentFaceRecognize(String realName, String idCard) {
        frgmtHomepage.setNeedAutoLoginJkPage(false);
        ProgressDlg.getInstance().show(activity, R.string.loading, true);
        Map<String, String> map = new HashMap<>();
        map.put("realName", realName);
        map.put("idCard", idCard);
        String json = new Gson().toJson(map);
        RequestHttpClient.post(activity, HttpApi.getTencentFaceTicket(), json, new HttpResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                try {
                    Log.d("FaceRecognize", "getTicket onSuccess");
                    GetTencentFaceTicketResp resp = new Gson().fromJson(responseBody, GetTencentFaceTicketResp.class);
                    if (resp == null) {
                        dismissTencentFaceLoading();
                        handleTencentFaceFail("人脸识别参数获取失败", realName, idCard);
                        return;
                    }
                    if (resp.getCode() != 0) {
                        dismissTencentFaceLoading();
                        String msg = !TextUtils.isEmpty(resp.getMsg()) ? resp.getMsg() : "人脸识别参数获取失败";
                        handleTencentFaceFail(msg, realName, idCard);
                        return;
                    }
                    GetTencentFaceTicketResp.Data data = resp.getData();
                    if (data == null) {
                        dismissTencentFaceLoading();
                        handleTencentFaceFail("人脸识别参数为空", realName, idCard);
                        return;
                    }
                    dismissTencentFaceLoading();
                    mPendingTicketData = data;
                    performTencentFaceRecognize(realName, idCard);
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissTencentFaceLoading();
                    handleTencentFaceFail("人脸识别参数解析失败", realName, idCard);
                }
            }

            @Override
            public void onFailure(String resultMsg, Throwable t) {
                dismissTencentFaceLoading();
                String msg = !TextUtils.isEmpty(resultMsg) ? resultMsg : "人脸识别参数获取失败";
                handleTencentFaceFail(msg, realName, idCard);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Defaults are filled in first. An empty version becomes "1.0.0", and an empty sign falls back
     * to the ticket, so sign "" with ticket "T" gives "T". If any of faceId, orderNo, appId,
     * nonce, userId, sign or licence is still empty, the call fails before the SDK starts.
     */
    private void performTencentFaceRecognize(String realName, String idCard) {
        GetTencentFaceTicketResp.Data data = mPendingTicketData;
        if (data == null) {
            handleTencentFaceFail("人脸识别参数为空", realName, idCard);
            return;
        }
        String faceId = data.getFaceId();
        String orderNo = data.getOrderNo();
        String appId = data.getAppId();
        String version = TextUtils.isEmpty(data.getVersion()) ? "1.0.0" : data.getVersion();
        String nonce = data.getNonce();
        String userId = data.getUserId();
        String signValue = TextUtils.isEmpty(data.getSign()) ? data.getTicket() : data.getSign();
        String licence = data.getLicence();
        if (TextUtils.isEmpty(faceId) || TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(appId)
                || TextUtils.isEmpty(nonce) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(signValue)
                || TextUtils.isEmpty(licence)) {
            handleTencentFaceFail("人脸识别参数不完整", realName, idCard);
            return;
        }

        // Stops a second tap from starting the SDK while a verification is already running.
        if (isTencentFaceVerifyInService) {
            Log.w("FaceRecognize", "腾讯人脸识别进行中");
            return;
        }
        Log.i("FaceRecognize", "进行腾讯人脸识别");
        showToast("进行腾讯人脸识别");
        Bundle inputData = new Bundle();
        inputData.putSerializable("inputData",
                new WbCloudFaceVerifySdk.InputData(faceId, orderNo,
                        appId, version, nonce, userId, signValue, FaceVerifyStatus.Mode.GRADE, licence));
        // The language, color mode and compare type come from the server when it sends them.
        // Otherwise the defaults here are used.
        inputData.putString("WBFaceVerifyLanguage",
                TextUtils.isEmpty(data.getLanguage()) ? "WBFaceVerifyLanguage_zh_cn" : data.getLanguage());
        inputData.putString("colorMode",
                TextUtils.isEmpty(data.getColorMode()) ? "white" : data.getColorMode());
        inputData.putString("compareType",
                TextUtils.isEmpty(data.getCompareType()) ? "idCard" : data.getCompareType());
        inputData.putBoolean("videoUpload", false);
        inputData.putBoolean("playVoice", false);
        inputData.putBoolean("isLandscape", false);
        inputData.putBoolean("isFollowSystem", false);
        inputData.putBoolean("isEnableLog", false);

        // The flag is set before initAdvSdk, so a repeated call during login is already blocked.
        // Both SDK callbacks clear it before they release the SDK.
        isTencentFaceVerifyInService = true;
        WbCloudFaceVerifySdk.getInstance().initAdvSdk(activity, inputData, new WbCloudFaceVerifyLoginListener() {
            @Override
            public void onLoginSuccess() {
                WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(activity, new WbCloudFaceVerifyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        isTencentFaceVerifyInService = false;
                        if (result != null && result.isSuccess()) {
                            handleTencentFaceSuccess(realName, idCard);
                        } else {
                            handleTencentFaceFail(result, realName, idCard);
                        }
                        WbCloudFaceVerifySdk.getInstance().release();
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                isTencentFaceVerifyInService = false;
                String msg = "登录刷脸组件失败";
                if (error != null && !TextUtils.isEmpty(error.getDesc())) {
                    msg = error.getDesc();
                }
                WbCloudFaceVerifySdk.getInstance().release();
                handleTencentFaceFail(msg, realName, idCard);
            }
        });
    }

    /**
     * The phone is the link phone, then the mobile number, then "". A Jk URL needs a phone, or the
     * flow stops with no record. The record uses channel 1, a verify result of "1" and empty info,
     * and its outcome arrives in onAddRecordSuc.
     */
    private void handleTencentFaceSuccess(String realName, String idCard) {
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) {
            showToast("人脸识别回传参数缺失");
            return;
        }

        UserInfoData userInfoData = (UserInfoData) SecureSharedPreferences.getSerObject("userInfo");
        String phone = userInfoData != null ? userInfoData.getLinkPhone() : "";
        if (TextUtils.isEmpty(phone) && userInfoData != null) {
            phone = userInfoData.getMobile();
        }
        if (frgmtHomepage.getJkPageOriginalUrl() != null) {
            if (TextUtils.isEmpty(phone)) {
                return;
            }
            needFaceRecPageUrl = getJkPageNewUrl(frgmtHomepage.getJkPageOriginalUrl(), phone, idCard, realName);
            frgmtHomepage.setJkPageOriginalUrl(null);
            frgmtHomepage.setNeedAutoLoginJkPage(false);
        }
        iMainPresenter.addFaceRecognitionRecord(1, idCard, realName, "1", "", phone);
    }

    /**
     * Uses the SDK's own error description when it has one, and otherwise the generic failure
     * text.
     */
    private void handleTencentFaceFail(WbFaceVerifyResult result, String realName, String idCard) {
        String msg = "人脸识别失败";
        if (result != null && result.getError() != null && !TextUtils.isEmpty(result.getError().getDesc())) {
            msg = result.getError().getDesc();
        }
        handleTencentFaceFail(msg, realName, idCard);
    }

    /**
     * Shows the message. Outside the Dzgjk flow it reopens real-name input for a retry, as the
     * UmsFaceHelper failure branches do.
     */
    private void handleTencentFaceFail(String msg, String realName, String idCard) {
        Log.d("FaceRecognize", "handleTencentFaceFail: " + msg);
        showToast(msg);
        if (!isGotoDzgjkPage) {
            Intent intent = new Intent(activity, InputNameAndIdActivity.class);
            startActivityForResult(intent, REQ_CODE_INPUT_REAL_INFO);
            frgmtHomepage.setNeedAutoLoginJkPage(false);
        }
    }

    private void dismissTencentFaceLoading() {
        ProgressDlg.getInstance().dismiss();
    }

    @Override
    public void onGetMsgFlagSuc(GetMsgFlagResp getMsgFlagResp) {
        if (frgmtHomepage != null) {
            frgmtHomepage.setNewMsgStatus(getMsgFlagResp);
        }
    }

    @Override
    public void onGetMsgFlagFail(String msg) {

    }

    /**
     * 检查存储卡读写权限
     */
    private void checkStoragePermission() {
        // Runtime permissions exist only from API 23, so older devices download straight away. The
        // code 20002 ties this request to onPermissionsDenied and to the settings-return branch in
        // onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (EasyPermissions.hasPermissions(activity, PermissionUtil.PERMISSION_STORAGE)) {
                startDownload();
            } else {
                EasyPermissions.requestPermissions(activity, "该应用程序正常运行需要获取存储卡读写权限",
                        20002, PermissionUtil.PERMISSION_STORAGE);
            }
        } else {
            startDownload();
        }
    }

    /**
     * 开启下载服务
     */
    private void startDownload() {
        // VersionUpdateService receives the package URL, a fixed notification id and the display
        // name.
        Intent updateIntent = new Intent(activity, VersionUpdateService.class);
        updateIntent.putExtra("url", newestPkgUrl);
        updateIntent.putExtra("notificationId", 1072);
        updateIntent.putExtra("name", "i荆门");
        startService(updateIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted and
        // onPermissionsDenied below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The download starts only when the write-storage permission is among those granted, so
        // other grants do not start it.
        if (perms != null && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startDownload();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A storage denial opens the system-settings prompt with the same code 20002, so coming
        // back reaches the permission re-check in onActivityResult.
        if (requestCode == 20002) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限已经被您拒绝")
                    .setRationale("该应用程序正常运行需要获取存储卡读写权限")
                    .setRequestCode(20002)
                    .setNegativeButton("取消")
                    .setPositiveButton("确定")
                    .build()
                    .show();
        }
    }

    /**
     * Keeps each created page in the activity's fields, so the activity can call into its
     * fragments directly. Creating a page again returns the same instance while the field is set.
     */
    class MainPagerAdaper extends FragmentStateAdapter {

        FragmentActivity fm;

        MainPagerAdaper(FragmentActivity fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    if (frgmtHomepage == null)
                        frgmtHomepage = new HomePageFrgmt();
                    return frgmtHomepage;
                case 1:
                    if (frgmtWork == null)
                        frgmtWork = new WorkFrgmt();
                    return frgmtWork;
                case 2:
                    if (busCodeContainerFragment == null) {
                        busCodeContainerFragment = new BusCodeContainerFragment();
                    }
                    return busCodeContainerFragment;
                case 3:
                    if (frgmtCard == null)
                        frgmtCard = new CardFrgmt();
                    return frgmtCard;
                case 4:
                    if (frgmtMine == null)
                        frgmtMine = new MineFrgmt();
                    return frgmtMine;
                // Never reached with getItemCount() at 5, since positions run from 0 to 4.
                default:
                    return new Fragment();
            }
        }

        @Override
        public int getItemCount() {
            return 5;
        }
    }
}
