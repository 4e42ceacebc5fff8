/*
 * Single-method callback that delivers a result object together with an error string.
 */
package net.quaravo.vpn;

public interface CommonCallback {

    void result(Object o, String err);

}
