/*
 * Setting item that adds nothing to the base type, title and icon id.
 */
package com.zenvavia.jmsmk.module.setting.model.bean;

public class ArrItem extends SettingItem {
    public ArrItem(int settingItemType) {
        super(settingItemType);
    }
}
