/*
 * Stand-in for Aliyun one-key login's result listener (com.mobile.auth.gatewayauth), a vendor SDK
 * the registry doesn't serve. Each call carries a TokenRet as JSON.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
