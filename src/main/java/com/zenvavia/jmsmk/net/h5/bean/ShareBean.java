/*
 * Mutable holder for four share fields, each with a plain getter and setter and no validation; any
 * unset field reads as null.
 */
package com.zenvavia.jmsmk.net.h5.bean;

/**
 * 分享内容：标题、描述、链接、图片
 */
public class ShareBean {

    private String title;
    private String desc;
    private String link;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
