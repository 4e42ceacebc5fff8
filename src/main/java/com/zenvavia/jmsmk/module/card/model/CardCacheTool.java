/*
 * Saves and reads the card order list as one serialized object under the key "cardList" in
 * SecureSharedPreferences.
 */
package com.zenvavia.jmsmk.module.card.model;

import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;

import java.util.List;

/**
 * 卡包数据缓存工具
 */

public class CardCacheTool {

    /**
     * 保存卡包排序数据（加密存储到本地）
     */
    public static void saveCardSortData(List<Integer> cardList) {
        SecureSharedPreferences.putSerObject("cardList", cardList);
    }

    /**
     * 拾取卡包排序数据
     */
    public static List<Integer> pickCardSortData() {
        // The cast is unchecked, so element types are not verified until an element is used.
        List<Integer> tmpCardList = (List<Integer>) SecureSharedPreferences.getSerObject("cardList");
        return tmpCardList;
    }
}
