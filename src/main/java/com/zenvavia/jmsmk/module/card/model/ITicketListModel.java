/*
 * Contract for requesting one page of coupons filtered by an int type.
 */
package com.zenvavia.jmsmk.module.card.model;

public interface ITicketListModel {
    /**
     * 获取优惠券列表
     */
    void getCouponList(int type, int page);
}
