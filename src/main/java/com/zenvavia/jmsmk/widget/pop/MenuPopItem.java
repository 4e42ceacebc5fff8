/*
 * Plain holder for one popup menu row: a drawable resource id and a title.
 */
package com.zenvavia.jmsmk.widget.pop;

/**
 * 下拉菜单的一项：图标和标题
 */
public class MenuPopItem {
    private int iconResId;
    private String title;

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
