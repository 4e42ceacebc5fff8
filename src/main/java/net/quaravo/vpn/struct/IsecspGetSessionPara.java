/*
 * Plain holder for a session request: host and port, a username with up to three passwords, a
 * certificate path and its password, a method string, and whether mobile authentication is used.
 * All fields are public, and the full constructor takes them in declaration order.
 */
package net.quaravo.vpn.struct;

public class IsecspGetSessionPara {

    public String host;
    public int port;
    public String username;
    public String password;
    public String password2;
    public String password3;
    public String certPath;
    public String certPass;
    public String method;
    public boolean isMAuthLogin; //*是否使用“移动认证”登录


    public IsecspGetSessionPara() {
    }

    public IsecspGetSessionPara(String host, int port, String username, String password, String password2, String password3, String certPath, String certPass, String method, boolean isMAuthLogin) {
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
    }
}
