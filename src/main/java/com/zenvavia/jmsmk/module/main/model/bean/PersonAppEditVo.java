/*
 * Holds one personal app while the user edits their app list. It carries an id, a display title,
 * an icon address, a link address and a flag toggled by the edit screen. It has plain getters and
 * setters with no validation, so each string may be null.
 */
package com.zenvavia.jmsmk.module.main.model.bean;

/**
 * 编辑个人应用时的一项；rmvFlag 为 true 表示已选（可移除）
 */
public class PersonAppEditVo {

    /**
     * Defaults to 0 until set, and nothing here checks that it is unique.
     */
    private int id;
    private String title;
    private String iconUrl;
    private String linkUrl;
    private boolean rmvFlag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean isRmvFlag() {
        return rmvFlag;
    }

    public void setRmvFlag(boolean rmvFlag) {
        this.rmvFlag = rmvFlag;
    }
}
