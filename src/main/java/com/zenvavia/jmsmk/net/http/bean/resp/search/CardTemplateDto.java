/*
 * A read-only search result with an int templateId, matching the int templateId in CardBean, plus
 * a card name and an image string.
 */
package com.zenvavia.jmsmk.net.http.bean.resp.search;

/**
 * 搜索到的卡包模板
 */
public class CardTemplateDto {

    private int templateId;
    private String cardName;
    private String cardImage;

    public int getTemplateId() {
        return templateId;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardImage() {
        return cardImage;
    }
}
