/*
 * Sends user sign-up, lock and unlock requests and mirrors the lock state in the ims_store
 * preferences, under keys of the form name.locked and name.tries. All three requests go through
 * post, which changes local state only when it is given a user name and the server answers 000000.
 */
package cn.com.brivotia.mobile.android.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.brivotia.mobile.android.IMSAction;
import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.net.NetworkInterface;
import cn.com.brivotia.mobile.android.result.Result;

import java.util.Map;
import java.util.logging.Level;

import org.json.JSONObject;

/**
 * 用户: 注册, 锁定(PIN错误次数用完时)与解锁; 锁定状态同时记在本地证书库
 */
public class UserManager {

    private final Context mContext;

    public UserManager(Context context) {
        mContext = context;
    }

    private SharedPreferences store() {
        return mContext.getSharedPreferences("ims_store", Context.MODE_PRIVATE);
    }

    public boolean isLocked(String userName) {
        // A user never locked through this class reads as unlocked.
        return store().getBoolean(userName + ".locked", false);
    }

    public void signUp(String name, String appCode, Result.ResultListener resultListener) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(appCode)) {
            resultListener.handleResult(new Result("IE1013"));
            return;
        }
        Map<String, String> params = new IMSAction(mContext).params(name);
        params.put("appcode", appCode);
        // Sign-up passes no user, so it never changes the local lock state.
        post("/user/signUp.do", params, null, resultListener);
    }

    public void lockUser(String userName, Result.ResultListener resultListener) {
        post("/user/lockUser.do", new IMSAction(mContext).params(userName), userName, resultListener);
    }

    /** 解锁后PIN尝试次数恢复 */
    public void unLockUser(String userName, String deviceId, Result.ResultListener resultListener) {
        Map<String, String> params = new IMSAction(mContext).params(userName);
        // The device ID is sent as imei.
        params.put("imei", deviceId);
        post("/user/unlockUser.do", params, userName, resultListener);
    }

    /** lockUser 不为null时, 成功后把该用户记为锁定(lockUser.do)或解除锁定 */
    private void post(final String path, Map<String, String> params, final String lockUser, final Result.ResultListener resultListener) {
        IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat(path), params, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onSucceed(JSONObject result) {
                Result userResult = IMSAction.answer(super.decodeFilter(result), null);
                if (lockUser != null && TextUtils.equals("000000", userResult.getResultID())) {
                    // The action is told apart by its path: lockUser.do sets the flag, and any
                    // other path with a user clears it. For example, a successful unlock of alice
                    // stores alice.locked as false and removes alice.tries.
                    boolean lock = path.endsWith("/lockUser.do");
                    SharedPreferences.Editor editor = store().edit().putBoolean(lockUser + ".locked", lock);
                    if (!lock) {
                        editor.remove(lockUser + ".tries");
                    }
                    editor.apply();
                }
                resultListener.handleResult(userResult);
            }

            @Override
            public void onFailed(String errorMsg) {
                // Transport failures map to IE1029, and the path is logged with the message.
                resultListener.handleResult(new Result("IE1029", errorMsg));
                IMSSdk.mLogger.log(Level.SEVERE, "用户请求失败:".concat(path).concat(errorMsg));
            }
        });
    }
}
