/*
 * Builds a TLS SSLContext that uses the platform's default key and trust managers and a fresh
 * SecureRandom; checked exceptions are caught and printed rather than thrown to the caller.
 */
package com.zenvavia.jmsmk.net.http;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;

public class SSLTool {
    /**
     * Each call creates and initialises a new context; nothing is cached between calls.
     */
    public static SSLContext getSslContext() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // Null trust managers use the platform's default certificate validation
            sslContext.init(null, null, new SecureRandom());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return sslContext;
    }
}
