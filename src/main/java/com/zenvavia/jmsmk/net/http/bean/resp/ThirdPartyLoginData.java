/*
 * A Serializable, read-only set of userId, openId, ngAccessToken and ngRefreshToken. Nothing here
 * checks whether a token is present, so callers must test for null or empty themselves.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

import java.io.Serializable;

/**
 * 第三方（微信、支付宝）登录结果；未绑定手机号时令牌为空
 */
public class ThirdPartyLoginData implements Serializable {

    private String userId;
    private String openId;
    private String ngAccessToken;
    private String ngRefreshToken;

    public String getUserId() {
        return userId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getNgAccessToken() {
        return ngAccessToken;
    }

    public String getNgRefreshToken() {
        return ngRefreshToken;
    }
}
