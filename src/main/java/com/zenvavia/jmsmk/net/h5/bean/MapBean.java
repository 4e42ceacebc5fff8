/*
 * Read-only destination holder; unset coordinates read as 0.0 and an unset name as null.
 */
package com.zenvavia.jmsmk.net.h5.bean;

/**
 * H5 打开地图导航的参数：目的地经纬度及名称
 */
public class MapBean {

    /**
     * Field names keep their underscores and the getters copy them, so the names must stay as they
     * are.
     */
    private double loc_latitude;
    private double loc_longitude;
    private String loc_name;

    public double getLoc_latitude() {
        return loc_latitude;
    }

    public double getLoc_longitude() {
        return loc_longitude;
    }

    public String getLoc_name() {
        return loc_name;
    }
}
