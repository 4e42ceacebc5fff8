package com.zenvavia.jmsmk.net.http.bean.resp.search;

/**
 * 搜索到的服务
 */
public class ServiceDto {

    private String link;

    public String getLink() {
        return link;
    }
}
