// Stands in for the VPN client's native library (libvpn, not to be had): there is no VPN tunnel
// here, so no proxy entry can be made and every call answers with an error.
package net.zenlevik.vpn;

public class NativeLib {

    /** Returns {error, virtual IPv4 as int, virtual port}; here always {-1, 0, 0}. */
    public static int[] tcpProxyEntryCreate(String host, int port) {
        return new int[]{-1, 0, 0};
    }
}
