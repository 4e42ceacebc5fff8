/*
 * Fetches an OTP seed for a user from the server and keeps it in a private SharedPreferences file,
 * which InfosecOTP reads by alias. On result 000000, requestSeed writes the seed under the user
 * name. When the response also carries collaborativeSeed, that value is written under the user
 * name with _COLLABORATIVE_OTP_SEED appended.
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
 * 令牌(时间口令)种子: 从服务端取得后按别名保存(用户名; 协同签名口令为 用户名_COLLABORATIVE_OTP_SEED),
 * 由 InfosecOTP 计算口令
 */
public class TokenManager {

    private final Context mContext;

    public TokenManager(Context context) {
        mContext = context;
    }

    /** 令牌种子的存储(别名 -> 种子的Base64) */
    public static SharedPreferences seeds(Context context) {
        // Static, so InfosecOTP can open the same ims_otp file without an instance.
        return context.getSharedPreferences("ims_otp", Context.MODE_PRIVATE);
    }

    public boolean isSeedExist(String userName) {
        // Checks only the plain user-name alias, not the collaborative one.
        return !TextUtils.isEmpty(userName) && seeds(mContext).contains(userName);
    }

    public void requestSeed(final String userName, String PIN, final Result.ResultListener resultListener) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(PIN)) {
            // Both arguments must be non-empty; otherwise IE1013 is reported and no request is
            // sent.
            resultListener.handleResult(new Result("IE1013"));
            return;
        }
        Map<String, String> params = new IMSAction(mContext).params(userName);
        IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/token/requestSeed.do"), params, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onSucceed(JSONObject result) {
                JSONObject jsonObject = super.decodeFilter(result);
                Result seedResult = IMSAction.answer(jsonObject, "seed");
                if (TextUtils.equals("000000", seedResult.getResultID())) {
                    // A new seed overwrites any seed already stored under the same alias.
                    SharedPreferences.Editor editor = seeds(mContext).edit().putString(userName, seedResult.getResultDesc());
                    if (!TextUtils.isEmpty(jsonObject.optString("collaborativeSeed"))) {
                        editor.putString(userName.concat("_COLLABORATIVE_OTP_SEED"), jsonObject.optString("collaborativeSeed"));
                    }
                    // apply writes asynchronously, so the listener may run before the value is on
                    // disk, though reads from the same preferences already see it.
                    editor.apply();
                }
                // The listener receives the result whether or not a seed was saved.
                resultListener.handleResult(seedResult);
            }

            @Override
            public void onFailed(String errorMsg) {
                // Transport failures map to IE1028.
                resultListener.handleResult(new Result("IE1028", errorMsg));
                IMSSdk.mLogger.log(Level.SEVERE, "获取令牌种子失败:".concat(errorMsg));
            }
        });
    }
}
