/*
 * Callback contract a search screen implements to receive results: the search result, the card
 * list and the hot-search list on success, and a message when a search or card-list request fails.
 */
package com.zenvavia.jmsmk.module.search.view;

import com.zenvavia.jmsmk.net.http.bean.resp.CardListResp;
import com.zenvavia.jmsmk.net.http.bean.resp.HotSearchBeanWrapResp;
import com.zenvavia.jmsmk.net.http.bean.resp.search.SearchResultResp;

public interface ISearchView {

    void onSearchSuc(SearchResultResp searchResultResp);

    void onSearchFail(String msg);

    void onGetCardListSuc(CardListResp cardListResp);

    void onGetCardListFail(String msg);

    void onHotSearchListSuc(HotSearchBeanWrapResp hotSearchBeanWrapResp);
}
