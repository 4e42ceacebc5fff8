/*
 * data is a primitive boolean, so an absent value reads as false.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 是否审核用户
 */
public class ChkAuditUserResp extends RespBase {

    private boolean data;

    public boolean isData() {
        return data;
    }
}
