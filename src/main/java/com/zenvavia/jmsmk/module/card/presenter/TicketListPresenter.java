/*
 * Connects a ticket list view to a TicketListModel. Coupon page requests are passed to the model,
 * and the model's callback relays the coupon response or error message unchanged to the view given
 * to the constructor.
 */
package com.zenvavia.jmsmk.module.card.presenter;

import com.zenvavia.jmsmk.module.card.model.ITicketListModel;
import com.zenvavia.jmsmk.module.card.model.TicketListModel;
import com.zenvavia.jmsmk.module.card.view.ITicketListView;
import com.zenvavia.jmsmk.net.http.bean.resp.GetCouponResp;

public class TicketListPresenter implements ITicketListPresenter {


    private ITicketListModel iTicketListModel;


    public TicketListPresenter(final ITicketListView iTicketListView) {

        iTicketListModel = new TicketListModel(new TicketListModel.ApiCallback() {
            @Override
            public void onGetCouponListSuc(GetCouponResp resp) {
                iTicketListView.onGetCouponListSuc(resp);
            }

            @Override
            public void onGetCouponListFail(String errorMsg) {
                iTicketListView.onGetCouponListFail(errorMsg);
            }
        });
    }


    @Override
    public void getCouponList(int page, int pageSize) {
        // Page and page size are passed on as given, with no range check here.
        iTicketListModel.getCouponList(page, pageSize);
    }
}
