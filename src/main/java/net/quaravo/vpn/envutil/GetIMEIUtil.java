/*
 * Produces a hashed device identifier. It reads the telephony device ID where the API level and
 * permission allow it, and otherwise falls back to the Android ID, then the Wi-Fi MAC, then a
 * fixed literal. The chosen value is hashed with SHA-256, Base64-encoded and upper-cased, so
 * callers never receive the raw identifier.
 */
package net.quaravo.vpn.envutil;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.quaravo.vpn.util.Base64;

public class GetIMEIUtil {
    public static GetIMEIUtil getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static GetIMEIUtil instance = new GetIMEIUtil();
    }

    public String getIMEI(Context context) {
        // The flag ends up true only when telephony may be read. Below API 23 that follows from
        // the API level alone. From API 23 the runtime permission check overrides the flag. API 30
        // never reads telephony, because of the P limit below.
        boolean isPhone;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            isPhone = true;
        } else {
            isPhone=false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
           isPhone=context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        }
        String imei=null;
        if (isPhone && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        }

        // A null or empty device ID switches to the fallback chain.
        if(TextUtils.isEmpty(imei)){
            imei=getMac(context);
        }
        imei=sha256(imei);
        return imei;
    }

    private static String getMac(Context paramContext) {
        String androidId= Settings.Secure.getString(paramContext.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
        // A null or empty Android ID, or this one specific value, counts as unusable and moves on
        // to the Wi-Fi connection info.
        if ((androidId== null) || (androidId.length() <= 0) || (androidId.toLowerCase().equals("9774d56d682e549c"))) {
            WifiInfo connectionInfo= ((WifiManager) paramContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            if (connectionInfo != null) {
                return connectionInfo.getMacAddress();
            }
            return "foo_hwid";
        }
        return androidId;
    }

    /**
     * If either exception is thrown, hashCode stays empty and the empty string is returned.
     */
    private static String sha256(String data) {
        String hashCode = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(data.getBytes("UTF-8"));
            hashCode = Base64.encode(hash);
            hashCode=hashCode.toUpperCase();
        } catch (NoSuchAlgorithmException e) {

        } catch (UnsupportedEncodingException e) {

        }
        return hashCode;
    }
}
