/*
 * Converts bytes to hex text.
 */
package com.zenvavia.jmsmk.util;

/**
 * 数据转换
 */
public class DataUtil {

    /**
     * 前 len 个字节转为小写十六进制字符串
     */
    public static String bytesToHexString(byte[] src, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            // & 0xff turns a negative byte into 0–255, so -1 prints as ff rather than ffffffff.
            sb.append(String.format("%02x", src[i] & 0xff));
        }
        return sb.toString();
    }
}
