/*
 * RespBase wrapping one TokenData object, which may be null.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 登录、注册、刷新令牌返回的令牌信息
 */
public class TokenResp extends RespBase {

    private TokenData data;

    public TokenData getData() {
        return data;
    }
}
