/*
 * Holds one write-only type string, which stays null if it is never set.
 */
package com.zenvavia.jmsmk.net.http.bean.req;

/**
 * 解析跳转地址
 */
public class ParseUrlReq {

    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
