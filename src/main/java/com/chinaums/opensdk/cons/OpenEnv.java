/*
 * Holds the open-platform environment as one static, process-wide value that starts as PROD;
 * setting it replaces the value for all later readers.
 */
package com.chinaums.opensdk.cons;

/**
 * 当前开放平台环境，默认生产
 */
public class OpenEnv {

    private static OpenEnvironment currentEnvironment = OpenEnvironment.PROD;

    public static OpenEnvironment getCurrentEnvironment() {
        return currentEnvironment;
    }

    public static void setCurrentEnvironment(OpenEnvironment environment) {
        currentEnvironment = environment;
    }
}
