/*
 * Connects a card list view to a card list model. The presenter builds a CardListModel whose
 * callback relays card list and card template successes and failures to the view passed in.
 * Requests from the view go through getCardList and getCardTemplate, which delegate to the model.
 * Results come back to the view through the callback rather than as return values.
 */
package com.zenvavia.jmsmk.module.card.presenter;

import com.zenvavia.jmsmk.module.card.model.CardListModel;
import com.zenvavia.jmsmk.module.card.model.ICardListModel;
import com.zenvavia.jmsmk.module.card.view.ICardListView;
import com.zenvavia.jmsmk.net.http.bean.resp.CardListResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HotSearchBeanWrapResp;

public class CardListPresenter implements ICardListPresenter {


    private ICardListModel iCardListModel;


    public CardListPresenter(final ICardListView iCardListView) {

        // The anonymous callback captures the view parameter, which is why it is declared final.
        // Each relayed method passes the model's response or error message through unchanged.
        iCardListModel = new CardListModel(new CardListModel.ApiCallback() {
            @Override
            public void onGetCardListSuc(CardListResp resp) {
                iCardListView.onGetCardListSuc(resp);
            }

            @Override
            public void onGetCardListFail(String errorMsg) {
                iCardListView.onGetCardListFail(errorMsg);
            }

            @Override
            public void onGetCardTemplateSuc(CardListResp resp) {
                iCardListView.onGetCardTemplateSuc(resp);
            }

            @Override
            public void onGetCardTemplateFail(String errorMsg) {
                iCardListView.onGetCardTemplateFail(errorMsg);
            }

            @Override
            public void onHotSearchListSuc(HotSearchBeanWrapResp resp) {

            }


        });
    }


    @Override
    public void getCardList() {
        // Starts the model's request; the outcome is reported through onGetCardListSuc or
        // onGetCardListFail on the callback above.
        iCardListModel.getCardList();
    }

    @Override
    public void getCardTemplate() {
        iCardListModel.getCardTemplate();
    }

}
