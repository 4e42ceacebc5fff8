/*
 * Plain holder for the values passed to start SPA: user name, password and device ID, separate
 * ports and hosts for SPA and VPN, an encryption key, a timeout value and a retry count. The
 * no-argument constructor leaves numbers at 0 and strings null.
 */
package net.quaravo.vpn.struct;

public class IsecspStartSPAPara {
    public String username;
    public String userpass;
    public String deviceid;
    public int spa_port;
    public int vpn_port;
    public String spahost;
    public String vpnhost;
    public String enc_key;
    public int timeout_value;
    public int retry;

    public IsecspStartSPAPara() {

    }

    public IsecspStartSPAPara(String username, String userpass, String deviceid, int spa_port, int vpn_port,
                              String spahost, String vpnhost, String enc_key,
                              int timeout_value, int retry) {
        this.username = username;
        this.userpass = userpass;
        this.deviceid = deviceid;
        this.spa_port = spa_port;
        this.vpn_port = vpn_port;
        this.spahost = spahost;
        this.vpnhost = vpnhost;
        this.enc_key = enc_key;
        this.timeout_value = timeout_value;
        this.retry = retry;
    }
}
