/*
 * Connects the search view to two models: a SearchModel for keyword searches and a CardListModel
 * for the card list and the hot-search list. Both models are built in the constructor with
 * callbacks that forward each result or error string straight to the ISearchView. The presenter's
 * public methods only start requests, and results reach the view later through those callbacks.
 */
package com.zenvavia.jmsmk.module.search.presenter;

import com.zenvavia.jmsmk.module.card.model.CardListModel;
import com.zenvavia.jmsmk.module.card.model.ICardListModel;
import com.zenvavia.jmsmk.module.search.model.ISearchModel;
import com.zenvavia.jmsmk.module.search.model.SearchModel;
import com.zenvavia.jmsmk.module.search.view.ISearchView;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.resp.CardListResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HotSearchBeanWrapResp;
import com.zenvavia.jmsmk.net.http.bean.resp.search.SearchResultResp;

public class SearchPresenter implements ISearchPresenter {

    private ISearchModel iSearchModel;
    private ICardListModel iCardListModel;

    /**
     * The view is captured by the anonymous callbacks, so it stays referenced for as long as the
     * models hold them.
     */
    public SearchPresenter(final ISearchView iSearchView) {
        iSearchModel = new SearchModel(new SearchModel.SearchApiListener() {

            @Override
            public void onSearchSuc(SearchResultResp resp) {
                iSearchView.onSearchSuc(resp);
            }

            @Override
            public void onSearchFail(String errDesc) {
                iSearchView.onSearchFail(errDesc);
            }
        });

        iCardListModel = new CardListModel(new CardListModel.ApiCallback() {
            @Override
            public void onGetCardListSuc(CardListResp resp) {
                iSearchView.onGetCardListSuc(resp);
            }

            @Override
            public void onGetCardListFail(String errDesc) {
                iSearchView.onGetCardListFail(errDesc);
            }

            @Override
            public void onHotSearchListSuc(HotSearchBeanWrapResp wrapResp) {
                iSearchView.onHotSearchListSuc(wrapResp);
            }

            // Card template results are ignored here, and both template callbacks are empty.
            @Override
            public void onGetCardTemplateSuc(CardListResp resp) {

            }

            @Override
            public void onGetCardTemplateFail(String errDesc) {

            }
        });

    }

    @Override
    public void search(String keyword) {
        iSearchModel.searchKeyword(keyword);
    }

    @Override
    public void cancelSearch() {
        // Cancels by way of the client returned by RequestHttpClient.getClient() and its
        // cancelAllRequests method, passing true, rather than through the search model.
        RequestHttpClient.getClient().cancelAllRequests(true);
    }

    @Override
    public void getCardList() {
        iCardListModel.getCardList();
    }

    @Override
    public void getHotSearch() {
        iCardListModel.getHotSearch();
    }
}
