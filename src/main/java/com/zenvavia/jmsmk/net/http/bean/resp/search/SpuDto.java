/*
 * Carries one product hit for display. id is a primitive and reads 0 when unset, while the other
 * fields read null.
 */
package com.zenvavia.jmsmk.net.http.bean.resp.search;

import java.math.BigDecimal;

/**
 * 搜索到的商品
 */
public class SpuDto {

    private long id;
    private String spuName;
    private String listImg;
    /**
     * A BigDecimal keeps the decimal amount exact, where a double would round it.
     */
    private BigDecimal suggestPrice;
    private String storeName;

    public long getId() {
        return id;
    }

    public String getSpuName() {
        return spuName;
    }

    public String getListImg() {
        return listImg;
    }

    public BigDecimal getSuggestPrice() {
        return suggestPrice;
    }

    public String getStoreName() {
        return storeName;
    }
}
