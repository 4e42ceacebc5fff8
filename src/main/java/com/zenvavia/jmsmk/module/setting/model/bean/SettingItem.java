/*
 * Base data holder for one settings row, with a type code, a title and an int icon id, each with a
 * plain getter and setter. The type is fixed only by the constructor argument, so subclasses do
 * not check that it matches them.
 */
package com.zenvavia.jmsmk.module.setting.model.bean;

public class SettingItem {
    private int settingItemType;
    private String title;
    /**
     * Stays 0 until setIcResId is called.
     */
    private int icResId;

    public SettingItem(int settingItemType) {
        this.settingItemType = settingItemType;
    }

    /**
     * 设置项类型
     * <p>0：带箭头的文本项
     * <p>1：带箭头不带文本说明
     * <p>2：纯文本
     * <p>3：带开关按钮
     */
    public class SettingItemType {
        public static final int ARR_TXT = 0;
        public static final int ARR = 1;
        public static final int TXT = 2;
        public static final int SWITCH_BUTTON = 3;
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
