/*
 * A read-only product search result with getters only; productId is a string, not a number.
 */
package com.zenvavia.jmsmk.net.http.bean.resp.search;

import java.math.BigDecimal;

/**
 * 搜索到的门票、卡类产品
 */
public class ProductInfoDto {

    private String productId;
    private String name;
    private String smallPic;
    private String summary;
    /**
     * level, collectNum and saleNum are ints that read 0 when absent.
     */
    private int level;
    private int collectNum;
    private int saleNum;
    /**
     * distance, lat and lon are strings, so no numeric work is done on them here.
     */
    private String distance;
    private String lat;
    private String lon;
    /**
     * Prices use BigDecimal, which keeps exact decimal values; unlike the int counts, both prices
     * may be null when absent.
     */
    private BigDecimal marketPrice;
    private BigDecimal priceMin;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public String getSummary() {
        return summary;
    }

    public int getLevel() {
        return level;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public int getSaleNum() {
        return saleNum;
    }

    public String getDistance() {
        return distance;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public BigDecimal getMarketPrice() {
        return marketPrice;
    }

    public BigDecimal getPriceMin() {
        return priceMin;
    }
}
