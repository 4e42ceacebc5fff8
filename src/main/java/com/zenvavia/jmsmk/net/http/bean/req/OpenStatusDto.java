/*
 * Four write-only strings. Latitude and longitude are kept as text in lat and lon rather than as
 * numbers, so no parsing or range check happens in this class.
 */
package com.zenvavia.jmsmk.net.http.bean.req;

/**
 * 查询乘车码开通状态
 */
public class OpenStatusDto {

    private String lat;
    private String lon;
    private String backUrl;
    private String idCard;

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
