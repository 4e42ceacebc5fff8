/*
 * Shares one thread-safe Gson instance for converting objects to and from JSON. fromToJson returns
 * Object, so callers must cast the result.
 */
package com.zenvavia.jmsmk.util;

import com.google.gson.Gson;

/**
 * JSON 转换
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static String toJsonStr(Object object) {
        return gson.toJson(object);
    }

    public static Object fromToJson(String json, Class<?> cls) {
        return gson.fromJson(json, cls);
    }
}
