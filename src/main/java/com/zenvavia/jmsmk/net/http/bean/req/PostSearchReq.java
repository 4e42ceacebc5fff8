/*
 * A search key plus coordinates. latitude and longitude are primitive doubles, so unset
 * coordinates read as 0.0 rather than null.
 */
package com.zenvavia.jmsmk.net.http.bean.req;

/**
 * 综合搜索：关键字及当前位置
 */
public class PostSearchReq {

    private String key;
    private double latitude;
    private double longitude;

    public void setKey(String key) {
        this.key = key;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
