/*
 * RespBase whose data is a single string rather than an object.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 用户标识串
 */
public class CbUserBean extends RespBase {

    private String data;

    public String getData() {
        return data;
    }
}
