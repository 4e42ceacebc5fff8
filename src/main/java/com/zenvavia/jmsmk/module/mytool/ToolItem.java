/*
 * Holds one tool entry: a local icon resource id, an icon address, a title and a target address.
 * It is a plain mutable bean; nothing here chooses between resId and resUrl, and resId stays 0
 * until set.
 */
package com.zenvavia.jmsmk.module.mytool;

/**
 * 我的工具的一项：本地图标或图标地址、标题、跳转地址
 */
public class ToolItem {

    private int resId;
    private String resUrl;
    private String title;
    private String jumpUrl;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
