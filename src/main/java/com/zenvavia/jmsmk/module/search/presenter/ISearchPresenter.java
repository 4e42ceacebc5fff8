/*
 * Search screen actions: keyword search, cancelling, loading cards and hot searches.
 */
package com.zenvavia.jmsmk.module.search.presenter;

public interface ISearchPresenter {

    void search(String keyword);

    void cancelSearch();

    void getCardList();

    void getHotSearch();
}
