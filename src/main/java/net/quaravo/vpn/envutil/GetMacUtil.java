/*
 * Reads the MAC address of the wlan0 interface by walking every network interface, and formats it
 * as lowercase colon-separated hex. The shared instance comes from a lazy holder; each call
 * re-reads the interfaces.
 */
package net.quaravo.vpn.envutil;

import java.net.NetworkInterface;
import java.util.Collections;

public class GetMacUtil {
    public static GetMacUtil getInstance() {
        return GetMacUtil.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static GetMacUtil instance = new GetMacUtil();
    }

    /**
     * 从网卡读取wlan0的MAC地址(Android 6起WifiInfo不再给出真实MAC), 如 "02:00:00:aa:bb:cc"; 读不到时为""
     */
    public String getNewMac() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // The hardware address is null for interfaces that have none, and such an
                // interface is skipped even when it is wlan0.
                byte[] mac = networkInterface.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName()) || mac == null) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    // The separator goes in front of every byte except the first, and %02x on a
                    // negative byte prints two unsigned digits, so bytes {0x02, (byte) 0xAA} give
                    // "02:aa".
                    builder.append(builder.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
