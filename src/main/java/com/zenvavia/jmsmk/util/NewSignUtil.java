/*
 * Builds a canonical, query-style string from request parameters.
 */
package com.zenvavia.jmsmk.util;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数签名串
 */
public class NewSignUtil {

    /**
     * 参数按键名升序，以 key=value 用 & 连接
     */
    public static String createNewSign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts the keys in case-sensitive String order: {b=2, a=1} gives
        // a=1&b=2, and "B" sorts before "a". Values are not encoded, and a null value prints as
        // null.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
