/*
 * Null-tolerant emptiness checks: isEmpty counts whitespace as content and hasValue does not, so "
 * " passes isNotEmpty but fails hasValue.
 */
package com.chinaums.opensdk.util;

public class UmsStringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 有非空白内容
     */
    public static boolean hasValue(String str) {
        return str != null && str.trim().length() > 0;
    }
}
