/*
 * Unlike most responses, it does not extend RespBase: it has only state and url strings.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 文件上传结果
 */
public class UploadFileResp {

    private String state;
    private String url;

    public String getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }
}
