/*
 * RespBase plus a list of CardBean, returned as the stored reference.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

import java.util.List;

/**
 * 卡包：卡模板及用户已领的卡
 */
public class CardListResp extends RespBase {

    private List<CardBean> data;

    public List<CardBean> getData() {
        return data;
    }
}
