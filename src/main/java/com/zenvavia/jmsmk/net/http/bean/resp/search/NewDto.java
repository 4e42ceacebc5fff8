/*
 * A read-only news search result. Its title, linkUrl, pic, description and readNum match fields of
 * ContentBean, but it has no id and no setter for readNum.
 */
package com.zenvavia.jmsmk.net.http.bean.resp.search;

/**
 * 搜索到的资讯
 */
public class NewDto {

    private String title;
    private String linkUrl;
    private String pic;
    private String description;
    private int readNum;

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPic() {
        return pic;
    }

    public String getDescription() {
        return description;
    }

    public int getReadNum() {
        return readNum;
    }
}
