/*
 * Delivers the access token obtained at login, stored exactly as it was passed.
 */
package com.zenvavia.jmsmk.eventbus;

/**
 * 登录成功，带新的访问令牌
 */
public class LoginSucEvent {

    private final String ngAccessToken;

    public LoginSucEvent(String ngAccessToken) {
        this.ngAccessToken = ngAccessToken;
    }

    public String getNgAccessToken() {
        return ngAccessToken;
    }
}
