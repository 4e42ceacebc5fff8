/*
 * Static helpers that open WebBrowserActivity from the given activity. Each one builds a page URL
 * from a Const.WebPageUrl base plus an id and passes it in the "url" extra.
 */
package com.zenvavia.jmsmk.module.search.model;

import android.app.Activity;
import android.content.Intent;

import com.zenvavia.jmsmk.Const;
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity;

/**
 * @description 不同活动之间的跳转工具类
 */
public class JumpTool {

    /**
     * 跳转到便民办事详情
     */
    public static void gotoConvenience(Activity activity, String id, String name, String type) {
        // Values are appended as given, so id 12, name a and type b add ?id=12&name=a&type=b to
        // the base.
        String url = Const.WebPageUrl.convDet() + "?id=" + id + "&name=" + name + "&type=" + type;
        Intent intent = new Intent(activity, WebBrowserActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * 跳转到好物详情
     */
    public static void gotoGoodsDetail(Activity activity, String id) {
        Intent intent = new Intent(activity, WebBrowserActivity.class);
        // Detail pages carry the id as a path segment instead, so id 42 gives the base followed by
        // "/42".
        String url = Const.WebPageUrl.goodsDetail() + "/" + id;
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * 跳转到通票详情
     */
    public static void gotoTouristCardDetail(Activity activity, String id) {
        Intent intent = new Intent(activity, WebBrowserActivity.class);
        String url = Const.WebPageUrl.cardDet() + "/" + id;
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * 跳转到景点详情
     */
    public static void gotokTouristAttractionDetail(Activity activity, String id) {
        Intent intent = new Intent(activity, WebBrowserActivity.class);
        String url = Const.WebPageUrl.ticketDet() + "/" + id;
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
