/*
 * Groups a type name with its PersonalApp list. Unlike most beans here, both fields have setters,
 * and setAppList stores the reference without copying it.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

import java.util.List;

/**
 * 全部应用的一类：类名及其应用
 */
public class MyAppItem {

    private String typeName;
    private List<PersonalApp> appList;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<PersonalApp> getAppList() {
        return appList;
    }

    public void setAppList(List<PersonalApp> appList) {
        this.appList = appList;
    }
}
