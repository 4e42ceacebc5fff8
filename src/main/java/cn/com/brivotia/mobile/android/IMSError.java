/*
 * Holds the most recent failure in static fields shared across the process; IMSAction.fail
 * overwrites all three fields together, and toString joins them.
 */
package cn.com.brivotia.mobile.android;

/**
 * 最近一次本地运算失败的错误信息(错误码为对应 IE 结果码的数字部分)
 */
public class IMSError {

    public static int errCode;
    public static String errMessage;
    public static String errDetail;

    static void set(int code, String message, String detail) {
        errCode = code;
        errMessage = message;
        errDetail = detail;
    }

    @Override
    public String toString() {
        return "errCode:" + errCode + ",errMessage:" + errMessage + ",errDetail:" + errDetail;
    }
}
