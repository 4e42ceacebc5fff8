/*
 * RespBase wrapping one UserInfoData, which may be null.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 用户信息
 */
public class UserInfoResp extends RespBase {

    private UserInfoData data;

    public UserInfoData getData() {
        return data;
    }
}
