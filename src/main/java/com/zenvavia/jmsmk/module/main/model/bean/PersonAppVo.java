/*
 * Holds one personal app shown in a grid: id, title, icon address, link address and an item type.
 * PersonalAppListRvAdapter reads itemType to decide whether to draw the entry from these fields or
 * as a fixed built-in tile.
 */
package com.zenvavia.jmsmk.module.main.model.bean;

/**
 * 首页、我的应用里显示的个人应用；itemType 10001 为“更多”
 */
public class PersonAppVo {

    private int id;
    private String title;
    private String iconUrl;
    private String linkUrl;
    /**
     * Defaults to 0, and any value other than the special one draws the entry from iconUrl and
     * title.
     */
    private int itemType;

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

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
