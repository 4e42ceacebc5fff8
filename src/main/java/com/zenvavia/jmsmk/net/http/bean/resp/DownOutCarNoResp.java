/*
 * RespBase whose data is one plain string, null when absent.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 出场车牌号
 */
public class DownOutCarNoResp extends RespBase {

    private String data;

    public String getData() {
        return data;
    }
}
