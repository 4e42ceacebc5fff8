/*
 * Holds past search keywords as one list; the list is stored and returned by reference, with no
 * copy.
 */
package com.zenvavia.jmsmk.module.search.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索历史，序列化后存于 "searchHistory"
 */
public class SearchRec implements Serializable {

    private List<String> keyList;

    public List<String> getKeyList() {
        return keyList;
    }

    public void setKeyList(List<String> keyList) {
        this.keyList = keyList;
    }
}
