/*
 * The same three fields as ThirdPartyLoginData, without its openId; unlike that class, it is not
 * Serializable.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 令牌：用户id、访问令牌、刷新令牌
 */
public class TokenData {

    private String userId;
    private String ngAccessToken;
    private String ngRefreshToken;

    public String getUserId() {
        return userId;
    }

    public String getNgAccessToken() {
        return ngAccessToken;
    }

    public String getNgRefreshToken() {
        return ngRefreshToken;
    }
}
