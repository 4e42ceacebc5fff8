/*
 * A read-only search result of thirteen fields with getters only. The class is not final, and
 * PlayConvenienceDto extends it to reuse every field.
 */
package com.zenvavia.jmsmk.net.http.bean.resp.search;

/**
 * 搜索到的便民服务（生活、教育、健身、商务）
 */
public class ConvenienceDto {

    private long id;
    private String name;
    /**
     * conType is free text; no set of allowed values is enforced here.
     */
    private String conType;
    private String linkUrl;
    private String listImgUrl;
    private String companyName;
    private String companyAddress;
    private String contact;
    /**
     * distanceString is preformatted text, so no distance arithmetic can be done on it without
     * parsing.
     */
    private String distanceString;
    /**
     * latAndLon holds both coordinates in one string, which this class never splits.
     */
    private String latAndLon;
    private String tag;
    /**
     * unionCardFlag and mealCardFlag are ints rather than booleans, and they read 0 when absent.
     */
    private int unionCardFlag;
    private int mealCardFlag;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getConType() {
        return conType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getListImgUrl() {
        return listImgUrl;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getContact() {
        return contact;
    }

    public String getDistanceString() {
        return distanceString;
    }

    public String getLatAndLon() {
        return latAndLon;
    }

    public String getTag() {
        return tag;
    }

    public int getUnionCardFlag() {
        return unionCardFlag;
    }

    public int getMealCardFlag() {
        return mealCardFlag;
    }
}
