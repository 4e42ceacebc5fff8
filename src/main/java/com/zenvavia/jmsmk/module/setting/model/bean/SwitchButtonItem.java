/*
 * Setting item that adds no fields to the base type, title and icon id.
 */
package com.zenvavia.jmsmk.module.setting.model.bean;

public class SwitchButtonItem extends SettingItem {
    public SwitchButtonItem(int settingItemType) {
        super(settingItemType);
    }
}
