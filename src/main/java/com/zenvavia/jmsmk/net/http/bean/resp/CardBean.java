/*
 * A read-only pair of an int templateId and a cardNo string; templateId reads 0 when absent.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 卡
 */
public class CardBean {

    private int templateId;
    private String cardNo;

    public int getTemplateId() {
        return templateId;
    }

    public String getCardNo() {
        return cardNo;
    }
}
