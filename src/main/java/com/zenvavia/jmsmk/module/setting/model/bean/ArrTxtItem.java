/*
 * Setting item that adds a sub string to the base fields; sub stays null until setSub is called.
 */
package com.zenvavia.jmsmk.module.setting.model.bean;

public class ArrTxtItem extends SettingItem {

    private String sub;

    public ArrTxtItem(int settingItemType) {
        super(settingItemType);
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }
}
