/*
 * Wraps one list of integer ids; the setter stores the given list reference without copying it.
 */
package com.zenvavia.jmsmk.net.http.bean.req;

import java.util.List;

/**
 * 保存个人应用
 */
public class EditAppReq {

    private List<Integer> appIdList;

    public void setAppIdList(List<Integer> appIdList) {
        this.appIdList = appIdList;
    }
}
