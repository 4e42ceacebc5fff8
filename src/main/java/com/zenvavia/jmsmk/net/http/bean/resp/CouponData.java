/*
 * One page of CouponBean items. The names currentPage and dataList differ from ContentData's
 * currPage and list.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

import java.util.List;

/**
 * 优惠券分页列表
 */
public class CouponData {

    private int currentPage;
    private List<CouponBean> dataList;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<CouponBean> getDataList() {
        return dataList;
    }
}
