/*
 * Reuses HomeCardListRvAdapter unchanged, so card services get the same layout, binding, item
 * count and click callback as the card list.
 */
package com.zenvavia.jmsmk.module.main.view.adapter;

import android.app.Activity;

import com.zenvavia.jmsmk.net.http.bean.resp.BannerData;

import java.util.List;

/**
 * 首页卡服务（在线商城、线下商户...）：与卡片列表同样的图片和标题
 */
public class CardServiceListRvAdapter extends HomeCardListRvAdapter {

    public CardServiceListRvAdapter(Activity activity, List<BannerData.Banner> list) {
        super(activity, list);
    }
}
