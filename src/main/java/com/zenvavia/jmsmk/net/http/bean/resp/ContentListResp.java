/*
 * RespBase wrapping a single ContentData page, which may be null.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 资讯列表
 */
public class ContentListResp extends RespBase {

    private ContentData data;

    public ContentData getData() {
        return data;
    }
}
