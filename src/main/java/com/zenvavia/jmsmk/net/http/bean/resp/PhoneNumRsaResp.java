/*
 * RespBase whose data is a single string, returned as received.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * RSA 加密后的手机号
 */
public class PhoneNumRsaResp extends RespBase {

    private String data;

    public String getData() {
        return data;
    }
}
