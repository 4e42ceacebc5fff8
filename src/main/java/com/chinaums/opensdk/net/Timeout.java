/*
 * Connect and read timeouts in milliseconds: 30 s normal, 60 s slow.
 */
package com.chinaums.opensdk.net;

/**
 * 请求超时时间
 */
public enum Timeout {
    NORMAL(30000), SLOW(60000);

    public final int millis;

    Timeout(int millis) {
        this.millis = millis;
    }
}
