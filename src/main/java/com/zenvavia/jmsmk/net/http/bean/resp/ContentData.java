/*
 * One page of ContentBean items with the current page number; the list may be null.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

import java.util.List;

/**
 * 资讯分页列表
 */
public class ContentData {

    private int currPage;
    private List<ContentBean> list;

    public int getCurrPage() {
        return currPage;
    }

    public List<ContentBean> getList() {
        return list;
    }
}
