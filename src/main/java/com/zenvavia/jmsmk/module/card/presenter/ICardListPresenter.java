/*
 * Requests a view can make: load the card list or card templates.
 */
package com.zenvavia.jmsmk.module.card.presenter;

public interface ICardListPresenter {


    void getCardList();

    void getCardTemplate();
}
