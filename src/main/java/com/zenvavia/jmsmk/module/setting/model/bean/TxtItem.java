/*
 * Setting item holding an extra sub string beside the base fields; it has the same shape as
 * ArrTxtItem but is a separate type.
 */
package com.zenvavia.jmsmk.module.setting.model.bean;

public class TxtItem extends SettingItem {

    private String sub;

    public TxtItem(int settingItemType) {
        super(settingItemType);
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }
}
