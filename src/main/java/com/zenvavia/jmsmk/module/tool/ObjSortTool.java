/*
 * Sorts home-page title entries by their sort value into a new list.
 */
package com.zenvavia.jmsmk.module.tool;

import com.zenvavia.jmsmk.net.http.bean.resp.TitleListData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 列表排序
 */
public class ObjSortTool {

    /**
     * 首页模块标题按 sort 升序排列；sort 相同（或未给出）的保持服务端的顺序
     */
    public static List<TitleListData> sortHomepageTitleList(List<TitleListData> list) {
        // Copies first, so the caller's list keeps its original order.
        List<TitleListData> sortedList = new ArrayList<>(list);
        // Collections.sort is stable, which keeps entries with equal sort values in their incoming
        // order.
        Collections.sort(sortedList, (a, b) -> Integer.compare(a.getSort(), b.getSort()));
        return sortedList;
    }
}
