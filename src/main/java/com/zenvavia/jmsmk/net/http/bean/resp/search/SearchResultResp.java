/*
 * Adds the category-split search payload to the RespBase fields. getData returns null when nothing
 * set the field.
 */
package com.zenvavia.jmsmk.net.http.bean.resp.search;

import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;

/**
 * 综合搜索结果
 */
public class SearchResultResp extends RespBase {

    private SearchResultData data;

    public SearchResultData getData() {
        return data;
    }
}
