/*
 * Static helpers for three jobs: an 8-digit one-time code built from a fixed key and the current
 * minute, a per-install device identifier cached in the default SharedPreferences, and a coarse
 * network label taken from Wi-Fi state or the telephony network type. genTimeOTP hashes the key
 * bytes followed by a padded time block with SM3, then folds the digest into a zero-padded decimal
 * string.
 */
package cn.com.brivotia.mobile.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.math.BigInteger;
import java.util.UUID;

public class Util {
    /**
     * 基于本地对称密钥和当前时间生成8位时间同步口令
     *
     * 算法逻辑：currentTime / 60000
     */
    public static String getAuthToken() {
        final String TIME_SECRET_KEY = "TIME_SECRET_KEY_PLACEHOLDER";
        // The time step is whole minutes since the epoch, so the code changes every 60 s. For
        // example, 125000 ms gives t = 2.
        final long time = System.currentTimeMillis() / 60000;
        return genTimeOTP(TIME_SECRET_KEY.getBytes(), time, null, 8);
    }

    /**
     * 获取设备标识，首次生成后缓存在SharedPreferences中
     */
    public static String getIdentifier(Context context) {
        // Once stored, the identifier is reused until app data is cleared.
        String DeviceIdentifier = PreferenceManager.getDefaultSharedPreferences(context).getString(CACHED_DEVICE_IDENTIFIER, null);
        if (!TextUtils.isEmpty(DeviceIdentifier))
            return DeviceIdentifier;
        //没有缓存时使用随机UUID生成
        if (TextUtils.isEmpty(DeviceIdentifier)) {
            // The identifier is "A01" plus the 32 hex digits of a random UUID, 35 characters in
            // all.
            DeviceIdentifier = "A01" + java.util.UUID.randomUUID().toString().replace("-", "");
        }
        if (TextUtils.isEmpty(DeviceIdentifier)) {
            throw new RuntimeException("Can not get device identifier, something is wrong with this device!");
        }
        // apply() writes in the background, and the value is returned at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(CACHED_DEVICE_IDENTIFIER, DeviceIdentifier).apply();
        return DeviceIdentifier;
    }
    private final static String CACHED_DEVICE_IDENTIFIER = "CACHED_DEVICE_IDENTIFIER";

    /**
     * 获取当前联网方式：WiFi已连接或正在连接时返回NETWORK_WIFI，否则按移动网络类型返回
     */
    public static String getNetWorkType(Context context) {
        //获取当前连接的网络类型
        final String NETWORK_WIFI = "NETWORK_WIFI";
        final String NETWORK_4G = "NETWORK_4G";
        final String NETWORK_3G = "NETWORK_3G";
        final String NETWORK_2G = "NETWORK_2G";
        final String NETWORK_MOBILE = "NETWORK_MOBILE";
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi counts while it is still connecting. Any other state falls through to the
        // telephony type, even when no mobile data is active.
        if (netInfo != null) {
            NetworkInfo.State wifiState = netInfo.getState();
            if (null != wifiState
                    && (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING))
                return NETWORK_WIFI;
        }
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        // Types not listed here, including UNKNOWN, come back as NETWORK_MOBILE.
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return NETWORK_MOBILE;
        }
    }


    /**
     * 生成时间同步因子
     *
     * @param K    密钥，一般是对称密钥
     * @param t    时间步长计数，当前口令由此值生成
     * @param a    附加信息，用于校验
     * @param Para 输出位数
     * @return String The response code shall be returned as a decimal number.
     */
    public static String genTimeOTP(byte[] K, long t, byte[] a, int Para) {
        // 不校验参数的合法性
        String v = "";
        String ts = "";
        byte[] temp = new byte[8];
        // Writes t into 8 bytes, most significant byte first. For example, t = 2 becomes 00 00 00
        // 00 00 00 00 02.
        for (int i = 7; i >= 0; i--) {
            temp[i] = (byte) (t & 0xFF);
            t = t >> 8;
        }
        ts = Hex.byte2Hex(temp);
        //补齐长度
        while (ts.length() < 8 * 2) {
            ts = "0" + ts;
        }
        String hexKey = Hex.byte2Hex(K);
        // Optional extra bytes a follow the time bytes.
        ts += (a != null) ? Hex.byte2Hex(a) : "";
        //补齐长度
        while (ts.length() < 16 * 2) {
            ts = ts + "0";
        }
        // The hashed input is the key bytes followed by the time block.
        hexKey += ts;
        byte[] tempKey = Hex.hex2Byte(hexKey);
        SM3Digest md = new SM3Digest();
        md.update(tempKey);
        byte[] hash = new byte[32];
        md.digest(hash);
        //分成 8 组
        BigInteger bi = BigInteger.ZERO;
        // Adds the digest's eight 4-byte unsigned big-endian words.
        for (int i = 0; i < 8; i++) {
            byte[] temp1 = new byte[4];
            System.arraycopy(hash, i * 4, temp1, 0, 4);
            BigInteger bi0 = new BigInteger(1, temp1);
            bi = bi.add(bi0);
        }
        //mod 2^32
        BigInteger pow2 = BigInteger.valueOf(2).pow(32);
        // The sum is reduced mod 2^32 and then mod 10^Para. For example, 1234567 with Para = 8
        // gives "01234567" after left padding.
        BigInteger bi1 = bi.mod(pow2);
        //mod 10^d
        BigInteger pow10 = BigInteger.valueOf(10).pow(Para);
        BigInteger bi2 = bi1.mod(pow10);
        v = String.valueOf(bi2.intValue());
        //补齐长度
        while (v.length() < Para) {
            v = "0" + v;
        }
        return v;
    }
}
