/*
 * Holds one settings row: a type code, a title and an icon resource id. The type is given at
 * construction and can be changed later; the title and icon stay unset (null and 0) until their
 * setters are called.
 */
package com.zenvavia.jmsmk.module.setting.model.bean;

public class SettingInfo {
    private int settingItemType;
    private String title;
    private int icResId;


    public SettingInfo(int settingItemType) {
        this.settingItemType = settingItemType;
    }

    /**
     * 设置项类型
     */
    public class SettingItemType {
        /**
         * Type codes 0 to 2 for settingItemType; the constructor and setter accept any int without
         * checking it against them.
         */
        public final static int ARR_TXT = 0;
        public final static int ARR = 1;
        public final static int TXT = 2;
    }

    public int getSettingItemType() {
        return settingItemType;
    }

    public void setSettingItemType(int settingItemType) {
        this.settingItemType = settingItemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcResId() {
        return icResId;
    }

    public void setIcResId(int icResId) {
        this.icResId = icResId;
    }
}
