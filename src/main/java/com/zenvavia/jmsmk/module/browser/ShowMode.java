/*
 * Int codes for the browser display: 0 shows the title bar, 1 hides it, and 2 shows the browser
 * full screen.
 */
package com.zenvavia.jmsmk.module.browser;

public class ShowMode {
    /**
     * 显示标题栏
     */
    public static final int BROWSER_MODE_SHOW_TITLE_BAR = 0;
    /**
     * 不显示标题栏
     */
    public static final int BROWSER_MODE_HIDE_TITLE_BAR = 1;
    /**
     * 全屏显示browser
     */
    public static final int BROWSER_MODE_FULL_SCREEN = 2;
}
