/*
 * Plain holder for a VPN start request, with the same fields as the session parameters plus
 * customer1.
 */
package net.quaravo.vpn.struct;

public class IsecspStartVPNPara {

    public String host;
    public int port;
    public String username;
    public String password;
    public String password2;
    public String password3;
    public String certPath;
    public String certPass;
    public String method;
    public String customer1;
    public boolean isMAuthLogin; //*是否使用“移动认证”登录


    public IsecspStartVPNPara() {

    }

    /**
     * isMAuthLogin comes before customer1 here, the reverse of the field order, so callers must
     * pass the arguments in this order.
     */
    public IsecspStartVPNPara(String host, int port, String username, String password, String password2, String password3, String certPath, String certPass, String method, boolean isMAuthLogin, String customer1) {
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
        this.password2 = password2;
        this.password3 = password3;
        this.certPath = certPath;
        this.certPass = certPass;
        this.method = method;
        this.isMAuthLogin = isMAuthLogin;
        this.customer1 = customer1;
    }
}
