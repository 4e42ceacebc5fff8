/*
 * One content entry with getters for all seven fields. Only readNum has a setter, so it is the one
 * value the app can change after the object arrives.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 资讯、公告
 */
public class ContentBean {

    /**
     * id is a long, wider than the int ids in other beans here.
     */
    private long id;
    private String title;
    private String description;
    private String pic;
    private String linkUrl;
    private String showType;
    /**
     * readNum is an int, so it reads 0 when absent.
     */
    private int readNum;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPic() {
        return pic;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getShowType() {
        return showType;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }
}
