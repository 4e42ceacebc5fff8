/*
 * Contract for fetching the card list, the hot search entries and the card templates.
 */
package com.zenvavia.jmsmk.module.card.model;

public interface ICardListModel {
    void getCardList();

    void getHotSearch();

    void getCardTemplate();
}
