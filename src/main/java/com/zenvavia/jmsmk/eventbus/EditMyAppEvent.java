/*
 * Carries the edited list of app ids, and the getter returns the same list that was passed in.
 */
package com.zenvavia.jmsmk.eventbus;

import java.util.List;

/**
 * 个人应用已编辑，带新的应用 id 列表
 */
public class EditMyAppEvent {

    private final List<Integer> appIdList;

    public EditMyAppEvent(List<Integer> appIdList) {
        this.appIdList = appIdList;
    }

    public List<Integer> getAppIdList() {
        return appIdList;
    }
}
