/*
 * Application entry point. It records itself as a static singleton, picks the production or test
 * environment, installs the crash handler, runs the debuggability check, suppresses the hidden-API
 * warning dialog and registers activity lifecycle callbacks. The environment choice comes first,
 * because the Const.WebPageUrl builders and HttpApi read the host fields it may overwrite.
 * Third-party SDK setup is split out into initThirdPartyLib, and push starts only when the cached
 * notification setting is on. getResources pins the font scale to 1.
 */
package com.zenvavia.jmsmk;

import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.multidex.MultiDexApplication;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocationClient;
import com.zenvavia.jmsmk.crash.CrashHandler;
import com.zenvavia.jmsmk.eventtracking.ActLifecycle;
import com.zenvavia.jmsmk.module.tool.CacheInfoTool;
import com.zenvavia.jmsmk.module.tool.EnvSwitchCacheTool;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.secure.AntiDebugTool;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * APP主入口
 */
public class CustomApp extends MultiDexApplication {
    // App实例
    private static CustomApp instance;
    /**
     * The only field that chooses the environment: true keeps the production hosts, false switches
     * to the test hosts in onCreate.
     */
    private boolean isProductionEnv = true;

    public CustomApp() {
    }

    /**
     * Returns null until onCreate has run.
     */
    public static CustomApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Must come before any link is built, since the WebPageUrl builders read DS_SERVER and
        // WEB_SERVER at call time; saveRunEnv gets 0 for production and 1 for test.
        if (this.isProductionEnv) {
            EnvSwitchCacheTool.saveRunEnv(0);
        } else {
            EnvSwitchCacheTool.saveRunEnv(1);
            Const.WebPageUrl.DS_SERVER = Const.WebPageUrl.DS_SERVER_TEST;
            Const.WebPageUrl.WEB_SERVER = Const.WebPageUrl.WEB_SERVER_TEST;
            HttpApi.SERVER_ADDRESS = "http://api.test.devstudio.example:48008";
        }

        // 设置未捕获异常捕获
        CrashHandler.getInstance().init(this);
        // 非调试版本的防调试检测
        AntiDebugTool.checkDebuggableInNotDebugModel(this);
        // 关闭安卓P的隐藏Api调用对话框
        closeAndroidPDialog();

        // Activity生命周期
        this.registerActivityLifecycleCallbacks(new ActLifecycle());
    }

    /**
     * 初始化第三方库
     */
    public void initThirdPartyLib() {
        // 高德地图必须在隐私权合规通过后调用
        AMapLocationClient.updatePrivacyAgree(this, true);
        // 高德地图必须在隐私权合规通过后调用
        AMapLocationClient.updatePrivacyShow(this, true, true);
        // x5WebKit初始化
        initTencentX5WebKit();
        // 推送SDK初始化
        initJPushSdk();
    }

    public boolean isProductionEnv() {
        return this.isProductionEnv;
    }

    /**
     * 初始化腾讯x5内核WebKit
     */
    private void initTencentX5WebKit() {

    }

    /**
     * 初始化推送SDK
     */
    private void initJPushSdk() {
        // 获取是否开启新消息通知
        boolean isOpenNewMsgNotify = CacheInfoTool.pickIsOpenNewMsgNotify();
        //JPush初始化
        JPushInterface.setDebugMode(false);
        //关闭唤醒
        JCoreInterface.setWakeEnable(this, false);
        //初始化
        if (isOpenNewMsgNotify) {
            // The setting is read on each call; when it is on, init starts push, otherwise
            // stopPush halts it.
            JPushInterface.init(this);
        } else {
            JPushInterface.stopPush(getApplicationContext());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources() resets a non-default scale before super passes the configuration
        // on; for example, a scale of 1.3 becomes 1.
        if (newConfig.fontScale != 1) { //非默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // The null check guards the super result. The scale is forced back to 1, so sp-sized text
        // ignores the system font-size setting.
        if (resources != null && resources.getConfiguration().fontScale != 1) { //非默认值
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * 关闭访问隐藏API对话框
     */
    private void closeAndroidPDialog() {
        try {
            // The two try blocks are independent: if this lookup fails, the second block still
            // runs, and failures are only printed.
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // invoke(null) works because currentActivityThread is static; setting
            // mHiddenApiWarningShown to true on the returned object marks the warning as already
            // shown.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
