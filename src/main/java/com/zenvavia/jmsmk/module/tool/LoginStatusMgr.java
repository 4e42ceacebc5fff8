/*
 * Single shared instance that answers whether a user is logged in and wipes stored account data.
 * Login state is not cached: isLogined reads the access token from SecureSharedPreferences on
 * every call, so clearAccoutData takes effect at once.
 */
package com.zenvavia.jmsmk.module.tool;

import android.text.TextUtils;

import com.zenvavia.jmsmk.Const;
import com.zenvavia.jmsmk.common.Common;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;

/**
 * 登录状态管理
 */
public class LoginStatusMgr {

    private static final LoginStatusMgr instance = new LoginStatusMgr();

    // 实名认证后是否跳转到市民卡页面
    private boolean isMarsGotoSmrz;

    private LoginStatusMgr() {
    }

    public static LoginStatusMgr getInstance() {
        return instance;
    }

    public boolean isLogined() {
        // An empty or missing token both mean logged out, so clearing can write "" instead of
        // removing the key.
        return !TextUtils.isEmpty(SecureSharedPreferences.getString(Const.SpKey.KEY_NG_ACCESS_TOKEN));
    }

    /**
     * 清除账户数据
     */
    public void clearAccoutData() {
        SecureSharedPreferences.putString(Const.SpKey.KEY_USER_ID, "");
        SecureSharedPreferences.putString(Const.SpKey.KEY_NG_ACCESS_TOKEN, "");
        SecureSharedPreferences.putString(Const.SpKey.KEY_NG_REFRESH_TOKEN, "");
        SecureSharedPreferences.putSerObject(Const.SpKey.KEY_USER_DATA, null);
        SecureSharedPreferences.putSerObject(Const.SpKey.KEY_REAL_INFO_DATA, null);
        // The in-memory token in Common is reset as well, so code that reads it directly also sees
        // no token.
        Common.ngAccessToken = "";
    }

    public boolean isMarsGotoSmrz() {
        return isMarsGotoSmrz;
    }

    public void setMarsGotoSmrz(boolean marsGotoSmrz) {
        // Held only in memory on the singleton, so it goes back to false when the process
        // restarts.
        isMarsGotoSmrz = marsGotoSmrz;
    }
}
