/*
 * Three write-only string fields with no getters; any field left unset stays null rather than
 * empty.
 */
package com.zenvavia.jmsmk.net.http.bean.req;

/**
 * 点击、曝光次数上报
 */
public class ClickEventReq {

    private String areaType;
    private String area;
    private String type;

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setType(String type) {
        this.type = type;
    }
}
