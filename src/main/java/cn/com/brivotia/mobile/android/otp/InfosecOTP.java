/*
 * Computes a time-based one-time password from a seed that TokenManager stored, looked up by
 * alias.
 */
package cn.com.brivotia.mobile.android.otp;

import android.text.TextUtils;
import android.util.Base64;

import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.managers.TokenManager;
import cn.com.brivotia.mobile.android.util.Util;

import java.nio.charset.StandardCharsets;

/**
 * 动态口令: 用 TokenManager 保存的种子计算国密(SM3)时间口令
 */
public class InfosecOTP {

    /**
     * @param alias     种子别名
     * @param counter   计入口令的附加信息(与challenge一起)
     * @param algorithm 只支持 "GUOMI"
     * @param time      当前时间(秒)
     * @param challenge 挑战值, 可为null
     * @param digits    口令位数
     * @param timeSlice 时间步长(秒)
     * @return 口令, 没有种子或算法不支持时为null
     */
    public String getOTP(String alias, String counter, String algorithm, long time, String challenge, int digits, int timeSlice) {
        // Seeds come from the same ims_otp preferences that TokenManager writes, opened with the
        // SDK's global context.
        String seed = TokenManager.seeds(IMSSdk.mContext).getString(alias, null);
        // The algorithm name must match exactly, including case.
        if (TextUtils.isEmpty(seed) || !"GUOMI".equals(algorithm)) {
            return null;
        }
        // Counter and challenge are joined, with null counting as empty; if both are absent, null
        // is passed instead of empty bytes.
        String extra = (counter == null ? "" : counter).concat(challenge == null ? "" : challenge);
        // Integer division gives the time step: time 1000 with timeSlice 30 gives 33, and a
        // timeSlice of 0 throws ArithmeticException.
        return Util.genTimeOTP(Base64.decode(seed, Base64.NO_WRAP), time / timeSlice,
                extra.isEmpty() ? null : extra.getBytes(StandardCharsets.UTF_8), digits);
    }
}
