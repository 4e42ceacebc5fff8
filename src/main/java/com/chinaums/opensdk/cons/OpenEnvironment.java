/*
 * Lists the open-platform environments that OpenEnv can hold.
 */
package com.chinaums.opensdk.cons;

/**
 * 开放平台环境
 */
public enum OpenEnvironment {
    PROD, TEST, UAT
}
