/*
 * A single compile-time int constant; because it is static final, callers inline its value when
 * they compile.
 */
package net.quaravo.vpn;

public class VpnType {
    public static final int VPN_TYPE = 2;

}
