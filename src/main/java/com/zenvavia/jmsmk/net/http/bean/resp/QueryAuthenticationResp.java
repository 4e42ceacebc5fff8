/*
 * data is a primitive boolean, so a missing value reads as false.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 是否已实名认证
 */
public class QueryAuthenticationResp extends RespBase {

    private boolean data;

    public boolean isData() {
        return data;
    }
}
