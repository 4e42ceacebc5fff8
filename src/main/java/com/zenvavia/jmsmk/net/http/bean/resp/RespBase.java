/*
 * code is a primitive int, so a missing code reads as 0; only code has a setter.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 所有接口返回的公共部分：code 为 0 表示成功，msg 为提示信息
 */
public class RespBase {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }
}
