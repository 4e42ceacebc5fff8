/*
 * Decides where the app goes after launch. It clears cached form input, shows a privacy dialog on
 * first launch and may prompt for notification permission, then asks the presenter for ad data, a
 * title list and, for logged-in users, a fresh access token. Presenter callbacks store new tokens
 * or clear login data, then call skipToMainPage, which opens the guide screen on first launch and
 * SplashAdActivity otherwise. Results from those screens and from the notification settings page
 * come back through onActivityResult, sorted by the request code fields. gotoMainPage is the only
 * way into MainActivity and acts once per instance.
 */
package com.zenvavia.jmsmk.module.splash.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.gyf.immersionbar.ImmersionBar;
import com.zenvavia.jmsmk.Const;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.common.Common;
import com.zenvavia.jmsmk.module.base.BaseActivity;
import com.zenvavia.jmsmk.module.guide.GuideActivity;
import com.zenvavia.jmsmk.module.main.view.activity.MainActivity;
import com.zenvavia.jmsmk.module.splash.presenter.ISplashPresenter;
import com.zenvavia.jmsmk.module.splash.presenter.SplashPresenter;
import com.zenvavia.jmsmk.module.tool.CacheInfoTool;
import com.zenvavia.jmsmk.module.tool.EnvSwitchCacheTool;
import com.zenvavia.jmsmk.module.tool.LoginStatusMgr;
import com.zenvavia.jmsmk.module.tool.WebViewTokenHelper;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.bean.resp.ActivityListData;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenData;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenResp;
import com.zenvavia.jmsmk.net.http.bean.resp.UserInfoResp;
import com.zenvavia.jmsmk.util.PermissionUtil;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;
import com.zenvavia.jmsmk.widget.PrivacyPolicyDlg;
import com.zenvavia.jmsmk.widget.dialog.CommonDialog;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity implements ISplashView {

    /**
     * Points to this instance so anonymous listeners and runnables can pass it as a Context
     * without writing SplashActivity.this.
     */
    private SplashActivity activity;

    /**
     * These request codes sort the guide, notification settings and ad screen results in
     * onActivityResult, so each must stay distinct.
     */
    private final int REQ_CODE_GUIDE = 10002;
    private final int REQ_CODE_NOTIFICATION_PERMISSION = 10003;
    private final int REQ_CODE_AD = 10004;
    private ISplashPresenter iSplashPresenter;
    /**
     * Holds the last ad passed to onGetAdInfoSuc and may be null. skipToMainPage reads it to
     * choose between an ad and a plain splash.
     */
    private ActivityListData splashAd;
    /**
     * The first gotoMainPage call sets this flag, so MainActivity starts and first-launch state is
     * saved once even if several delayed callbacks or results arrive.
     */
    private boolean isClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        setContentView(R.layout.activity_splash);
        // When this instance is not the root of its task and came from a launcher MAIN intent, it
        // finishes at once so the task already running is shown instead of a second startup flow.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        initView();
        // This override runs before the presenter exists and before any request, so every request
        // from this screen sees the replaced server addresses.
        int env = EnvSwitchCacheTool.pickRunEnv();
        if (env == 1) {
            //切到开发环境
            Const.WebPageUrl.DS_SERVER = "http://dsweb.develop.example:48008";
            Const.WebPageUrl.WEB_SERVER = "http://web.develop.example:48008";
            HttpApi.SERVER_ADDRESS = "http://api.develop.example:48008";
        }
        // The presenter must exist before initData, because every path out of initData ends in
        // nextStep, which calls it, sometimes right away.
        iSplashPresenter = new SplashPresenter(this);
        initData();
    }

    private void initView() {
        ImmersionBar.with(this)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
    }

    /**
     * 是否开启了通知权限
     */
    private void checkNotificationPermission() {
        boolean isOpen = PermissionUtil.isNotificationPermissionOpen(activity);
        if (isOpen) {
            //通知权限已开启
            nextStep();
        } else {
            //通知权限未开启
            long lastNotifyTime = CacheInfoTool.pickLastIgnoreStatusBarNotifyTime();
            // A stored time of 0 is treated as never declined, so the prompt is shown.
            if (lastNotifyTime == 0) {
                showOpenNotificationTipDlg();
            } else {
                // Example: a decline 30 days ago gives 2,592,000 seconds, below the
                // 62,208,000-second limit (720 days), so the prompt is skipped.
                long lastNotifyTimeMillis = System.currentTimeMillis() - lastNotifyTime;
                long seconds = lastNotifyTimeMillis / 1000;
                if (seconds < 86400 * 720) {
                    //选择不开启的时间小于720天，不再弹窗提示
                    nextStep();
                } else {
                    //再次提示
                    showOpenNotificationTipDlg();
                }
            }
        }
    }

    private void initData() {
        //清空缓存的姓名与身份证号
        CacheInfoTool.saveInputName(null);
        CacheInfoTool.saveInputIdCard(null);
        // Only gotoMainPage clears this flag, so a user who quits before reaching the main page
        // sees the privacy dialog again on the next start.
        boolean isFirstLaunch = CacheInfoTool.pickIsFirstLaunch();
        if (isFirstLaunch) {
            PrivacyPolicyDlg privacyPolicyDlg = PrivacyPolicyDlg.getInstance(this);
            privacyPolicyDlg.buildDlg();
            privacyPolicyDlg.setOnAgreeButtonClickListener(new PrivacyPolicyDlg.OnAgreeButtonClickListener() {
                @Override
                public void onButtonClick() {
                    boolean isOpenNewMsgNotify = CacheInfoTool.pickIsOpenNewMsgNotify();
                    if (isOpenNewMsgNotify) {
                        checkNotificationPermission();
                    } else {
                        nextStep();
                    }
                }
            });
            privacyPolicyDlg.setOnDisagreeButtonClickListener(new PrivacyPolicyDlg.OnDisagreeButtonClickListener() {
                @Override
                public void onButtonClick() {
                    // Declining ends the activity before any presenter request is made.
                    finish();
                }
            });
            privacyPolicyDlg.show();
        } else {
            boolean isOpenNewMsgNotify = CacheInfoTool.pickIsOpenNewMsgNotify();
            if (isOpenNewMsgNotify) {
                checkNotificationPermission();
            } else {
                nextStep();
            }
        }
    }

    /**
     * 打开通知权限引导
     */
    private void showOpenNotificationTipDlg() {
        String tip = getResources().getString(R.string.notification_permission_open_tip);
        CommonDialog dialog = new CommonDialog(activity, R.style.dialog, tip,
                new CommonDialog.OnPositiveListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        // Whatever the user does in settings, the REQ_CODE_NOTIFICATION_PERMISSION
                        // result continues with nextStep.
                        PermissionUtil.openNotificationPermissionSetting(activity, REQ_CODE_NOTIFICATION_PERMISSION);
                    }
                }).setTitle("提示").setPositiveButton("去开启").setNegativeButton("暂不开启").setOnNegativeListener(new CommonDialog.OnNegativeListener() {
            @Override
            public void onClick(Dialog dialog) {
                // Saving the decline time starts the 720-day quiet period that
                // checkNotificationPermission checks.
                CacheInfoTool.saveLastIgnoreStatusBarNotifyTime(System.currentTimeMillis());
                nextStep();
            }
        });
        // The dialog cannot be cancelled, so the flow continues only through one of its two
        // buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void nextStep() {
        // Every user sends the ad and title requests. splashAd is used only if onGetAdInfoSuc has
        // set it before skipToMainPage runs; otherwise the null branch shows the plain splash.
        iSplashPresenter.reqAdData();
        iSplashPresenter.reqTitleList();
        boolean isLogined = LoginStatusMgr.getInstance().isLogined();
        if (isLogined) {
            // For logged-in users, skipToMainPage is reached from the token callbacks rather than
            // from the timer below.
            String ngRefreshToken = SecureSharedPreferences.getString("ngRefreshToken");
            iSplashPresenter.getAccessToken(ngRefreshToken);
        } else {
            // Users who are not logged in wait 2000 ms, which gives the ad request that long to
            // return before routing.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    skipToMainPage();
                }
            }, 2000);
        }
    }

    @Override
    public void onGetUserInfoSuc(UserInfoResp userInfoResp) {
        // Code 0 chains into a token refresh, so routing then comes from the token callbacks. Any
        // other code clears the account 800 ms later.
        int code = userInfoResp.getCode();
        if (code == 0) {
            //刷新用户信息成功
            String ngRefreshToken = SecureSharedPreferences.getString("ngRefreshToken");
            iSplashPresenter.getAccessToken(ngRefreshToken);
        } else {
            //刷新用户信息失败，清除登录信息
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginStatusMgr.getInstance().clearAccoutData();
                    skipToMainPage();
                }
            }, 800);
        }
    }

    @Override
    public void onGetUserInfoFail(String errMsg) {
        // A failed request is handled like a non-zero code: login data is cleared and routing
        // happens 800 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginStatusMgr.getInstance().clearAccoutData();
                skipToMainPage();
            }
        }, 800);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results on to EasyPermissions so it can call its callbacks on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 进入主页
     */
    private void skipToMainPage() {
        boolean isFirstLaunch = CacheInfoTool.pickIsFirstLaunch();
        if (isFirstLaunch) {
            //第一次打开app，进入新手引导页
            Intent intent = new Intent(activity, GuideActivity.class);
            startActivityForResult(intent, REQ_CODE_GUIDE);
        } else {
            if (splashAd != null) {
                String adUrl = splashAd.getPic();
                String linkUrl = splashAd.getLink();
                int countDownTime = splashAd.getSeds();
                //广告图为空直接进入主页
                if (TextUtils.isEmpty(adUrl)){
                    gotoMainPage();
                    return;
                }
                // A duration of 0 or less becomes 3. For example, seds 0 passes count 3 to
                // SplashAdActivity.
                if (countDownTime <=0){
                    countDownTime = 3;
                }
                Intent intent = new Intent(activity, SplashAdActivity.class);
                intent.putExtra("picUrl", adUrl);
                intent.putExtra("pageLink", linkUrl);
                intent.putExtra("count", countDownTime);
                startActivityForResult(intent, REQ_CODE_AD);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }else {
                // With no ad data, an empty picUrl makes SplashAdActivity show its plain layout
                // with its own 2-second count; no link or count is passed.
                Intent intent = new Intent(activity, SplashAdActivity.class);
                intent.putExtra("picUrl", "");
                startActivityForResult(intent, REQ_CODE_AD);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
    }

    private void gotoMainPage() {
        if (!isClick) {
            isClick = true;
            // Clearing the flag here means the guide and privacy dialog stop appearing only after
            // the user actually reaches MainActivity.
            CacheInfoTool.saveIsFirstLaunch(false);
            startActivity(new Intent(activity, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onGetNgAccessTokenSuc(TokenResp tokenResp) {
        int code = tokenResp.getCode();
        // Code 0 saves all three token values in secure preferences, keeps the access token in
        // Common and registers it with the web view helper, then routes after 800 ms.
        if (code == 0) {
            TokenData data = tokenResp.getData();
            String userId = data.getUserId();
            String ngAccessToken = data.getNgAccessToken();
            String ngRefreshToken = data.getNgRefreshToken();
            SecureSharedPreferences.putString("userId", userId);
            SecureSharedPreferences.putString("ngAccessToken", ngAccessToken);
            Common.ngAccessToken = ngAccessToken;
            SecureSharedPreferences.putString("ngRefreshToken", ngRefreshToken);
            WebViewTokenHelper.getInstance().regToken(activity, ngAccessToken);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    skipToMainPage();
                }
            }, 800);
        } else {
            //刷新token失败，清除登录信息
            WebViewTokenHelper.getInstance().regToken(activity, "");
            LoginStatusMgr.getInstance().clearAccoutData();
            skipToMainPage();
        }
    }

    @Override
    public void onGetNgAccessTokenFail(String errMsg) {
        // Unlike a non-zero code, a failed request keeps the stored login data and routes straight
        // away.
        skipToMainPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_GUIDE) {
            // Only RESULT_OK from the guide continues to the main page.
            if (resultCode == RESULT_OK) {
                gotoMainPage();
            }
        } else if (requestCode == REQ_CODE_NOTIFICATION_PERMISSION) {
            // The result from the settings page is not checked; the flow continues either way.
            nextStep();
        } else if (requestCode == REQ_CODE_AD) {
            // Every ad screen result goes to the main page whatever its code, whether it came from
            // the countdown, skip, the back key or an ad tap. The cached bitmap in Common is
            // released first.
            Common.splashAdBmp = null;
            gotoMainPage();
        }
    }

    @Override
    public void onGetAdInfoSuc(ActivityListData adData) {
        splashAd = adData;
        // splashAd is stored before this check, so a late result still updates the field while the
        // activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (adData != null) {
            String url = adData.getPic();
            if (url != null) {
                Log.d("mars", "onGetAdInfoSuc: ");
            }
        }
    }
}
