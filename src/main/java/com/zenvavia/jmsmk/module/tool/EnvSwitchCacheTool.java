/*
 * Persists the chosen run environment as an int under one key; pickRunEnv returns 0 when nothing
 * has been saved.
 */
package com.zenvavia.jmsmk.module.tool;

import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;

/**
 * 运行环境缓存：0 生产环境，1 开发环境
 */
public class EnvSwitchCacheTool {

    private static final String KEY_RUN_ENV = "runEnv";

    public static void saveRunEnv(int env) {
        SecureSharedPreferences.putInt(KEY_RUN_ENV, env);
    }

    public static int pickRunEnv() {
        return SecureSharedPreferences.getInt(KEY_RUN_ENV, 0);
    }
}
