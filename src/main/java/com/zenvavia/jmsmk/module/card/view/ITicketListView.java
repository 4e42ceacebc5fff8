/*
 * Receives a coupon list response, or an error message, for the ticket list.
 */
package com.zenvavia.jmsmk.module.card.view;

import com.zenvavia.jmsmk.net.http.bean.resp.GetCouponResp;

public interface ITicketListView {
    public void onGetCouponListSuc( GetCouponResp resp);
    public void onGetCouponListFail(String errMsg);
}
