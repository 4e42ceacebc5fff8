/*
 * Validates and masks strings.
 */
package com.zenvavia.jmsmk.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 是否为字母和数字的组合（两者都有，且不含其他字符）
     */
    public static boolean isLetterDigit(String str) {
        // The two lookaheads require at least one digit and one ASCII letter somewhere in the
        // string. The class after them rejects any other character, so "abc123" passes while "abc"
        // and "ab_1" fail.
        return str != null && str.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[a-zA-Z0-9]+$");
    }

    /**
     * 手机号中间四位打码：13812345678 -> 138****5678；其他长度原样返回
     */
    public static String formatPhoneNum(String phoneNum) {
        if (phoneNum == null || phoneNum.length() != 11) {
            return phoneNum;
        }
        return phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);
    }
}
