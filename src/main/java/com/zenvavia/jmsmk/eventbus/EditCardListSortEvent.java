/*
 * Carries the card list in its newly edited order and is posted when the sort-edit page saves.
 */
package com.zenvavia.jmsmk.eventbus;

import com.zenvavia.jmsmk.module.card.bean.CardVo;
import java.util.List;

/**
 * 卡包排序已编辑，带排好序的卡
 */
public class EditCardListSortEvent {

    private final List<CardVo> cardList;

    public EditCardListSortEvent(List<CardVo> cardList) {
        this.cardList = cardList;
    }

    public List<CardVo> getCardList() {
        return cardList;
    }
}
