/*
 * Finds the device's IPv4 address, preferring the Wi-Fi connection and then falling back to
 * scanning every network interface. The shared instance comes from a lazy holder, and each call
 * reads the current state with no caching.
 */
package net.quaravo.vpn.envutil;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class GetIpUtil {
    public static GetIpUtil getInstance() {
        return GetIpUtil.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static GetIpUtil instance = new GetIpUtil();
    }

    /**
     * Wi-Fi的IPv4地址; 未连Wi-Fi时取第一个非回环网卡的IPv4地址, 都没有时为"0"
     */
    public String getIp(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // An address of 0 stands for both a missing WifiManager and no Wi-Fi connection, and both
        // lead to the interface scan.
        int ip = wifiManager == null || wifiManager.getConnectionInfo() == null ? 0 : wifiManager.getConnectionInfo().getIpAddress();
        if (ip != 0) {
            // WifiInfo的地址是小端序
            return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
        }
        try {
            // Interfaces are taken in the enumeration's order, so with several active ones (say
            // mobile data and a VPN) the first non-loopback IPv4 address wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are skipped even when no IPv4 address exists.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "0" is a sentinel and not in dotted form, so callers comparing it to an address must
        // treat it specially.
        return "0";
    }
}
