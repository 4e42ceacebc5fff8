/*
 * Process-wide mutable strings any class can overwrite, plus int codes for authentication message
 * kinds and a new-socket flag.
 */
package net.quaravo.vpn;

public class QuaraVoConstant {

    public static String dynamicCode = "";
    public static String dynamicCodeRandom = "";
    public static String phoneNumber = "";
    public static String phoneCode = "";
    public static String custom1 = "";

    public static final int AUTH_MESSAGE_DEFAULT      = 0;
    public static final int AUTH_MESSAGE_VCODE        = 1;
    public static final int AUTH_MESSAGE_SMSCODE      = 4;
    public static final int AUTH_MESSAGE_QRCODE       = 3; // 扫码登录
    public static final int AUTH_MESSAGE_MOBILE_SCAN  = 2;
    /**
     * These values overlap with the auth codes above, so 1 on its own can't tell which group it
     * belongs to.
     */
    public static final int AUTH_MESSAGE_NEW_SOCKET = 1;
    public static final int AUTH_MESSAGE_NEW_SOCKET_NO = 0;
}
