/*
 * A read-only view of one activity entry: six private fields exposed only by getters, with no
 * setters, so values arrive only through reflection.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 活动（广告）：图片、链接、展示秒数、间隔天数
 */
public class ActivityListData {

    private int id;
    private String title;
    private String pic;
    private String link;
    /**
     * seds and days are ints, so a missing value reads as 0.
     */
    private int seds;
    private int days;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getLink() {
        return link;
    }

    public int getSeds() {
        return seds;
    }

    public int getDays() {
        return days;
    }
}
