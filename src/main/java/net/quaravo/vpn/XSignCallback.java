/*
 * Callback that an implementer supplies to turn a phone string into a returned string.
 */
package net.quaravo.vpn;

public interface XSignCallback {
    String onVpnXtsign(String phone);
}
