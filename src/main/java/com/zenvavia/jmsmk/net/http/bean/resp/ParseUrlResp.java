/*
 * RespBase whose data is the resulting string, null when absent.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 解析后的跳转地址
 */
public class ParseUrlResp extends RespBase {

    private String data;

    public String getData() {
        return data;
    }
}
