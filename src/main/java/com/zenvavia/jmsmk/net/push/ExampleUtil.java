/*
 * Holds one blank test for strings.
 */
package com.zenvavia.jmsmk.net.push;

/**
 * 推送相关的小工具
 */
public class ExampleUtil {

    /**
     * null、空串及只含空白的串都算空
     */
    public static boolean isEmpty(String s) {
        // trim removes leading and trailing characters up to U+0020, so "  " counts as empty.
        return s == null || s.trim().length() == 0;
    }
}
