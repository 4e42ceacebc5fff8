package com.zenvavia.jmsmk.net.http.bean.resp.search;

/**
 * 搜索到的资讯
 */
public class NewDto {

    private String linkUrl;

    public String getLinkUrl() {
        return linkUrl;
    }
}
