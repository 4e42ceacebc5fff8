/*
 * Reports whether the phone's Wi-Fi hotspot is on by calling a hidden WifiManager method through
 * reflection. The lazy holder creates the shared instance on first getInstance.
 */
package net.quaravo.vpn.envutil;

import android.content.Context;
import android.net.wifi.WifiManager;

public class GetHotspotStatusUtil {
    public static GetHotspotStatusUtil getInstance() {
        return GetHotspotStatusUtil.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static GetHotspotStatusUtil instance = new GetHotspotStatusUtil();
    }

    /**
     * 手机热点是否开启(WifiManager.isWifiApEnabled 为隐藏接口, 经反射调用; 调用不到时按未开启)
     */
    public boolean isWifiApOpen(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // If the system has no WifiManager, invoking on null throws, and like a missing method
            // that ends in false.
            return (Boolean) WifiManager.class.getMethod("isWifiApEnabled").invoke(wifiManager);
        } catch (Exception e) {
            // Any reflection failure reads as "hotspot off", so callers cannot tell an off hotspot
            // from an unknown state.
            return false;
        }
    }
}
