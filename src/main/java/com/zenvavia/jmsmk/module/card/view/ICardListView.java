/*
 * Callbacks through which a presenter returns card templates, the user's bound cards, or an error
 * message to the view.
 */
package com.zenvavia.jmsmk.module.card.view;

import com.zenvavia.jmsmk.net.http.bean.resp.CardListResp;

/**
 * 我的卡证页卡证列表接口
 */
public interface ICardListView {
    // 获取卡的模板数据
    public void onGetCardTemplateSuc(CardListResp resp);
    public void onGetCardTemplateFail(String errMsg);

    //获取用户绑定卡信息
    public void onGetCardListSuc(CardListResp resp );
    public void onGetCardListFail(String errMsg);

}
