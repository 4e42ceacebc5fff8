/*
 * Request a view can make to load one page of coupons.
 */
package com.zenvavia.jmsmk.module.card.presenter;

public interface ITicketListPresenter {


    void getCouponList(int page, int pageSize);

}
