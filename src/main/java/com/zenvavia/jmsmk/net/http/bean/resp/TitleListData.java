/*
 * A read-only name plus an int sort; an absent sort reads as 0.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 首页模块标题；sort 为排序号
 */
public class TitleListData {

    private String name;
    private int sort;

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }
}
