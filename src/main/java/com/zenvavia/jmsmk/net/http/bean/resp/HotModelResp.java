/*
 * data is typed as Object, so callers must cast it before use.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 热门模块
 */
public class HotModelResp extends RespBase {

    private Object data;

    public Object getData() {
        return data;
    }
}
