/*
 * String key constants for browser options; a constant's name can differ from its value, e.g.
 * NEED_SHARE_PIC_URL is "picUrl" and NEED_SHARE_CONTENT is "content".
 */
package com.zenvavia.jmsmk.module.browser;

public class BrowserIntentKey {
    public static final String URL = "url";
    public static final String BROWSER_MODE = "browserMode";
    public static final String NEED_SHARE_CONTENT = "content";
    public static final String NEED_SHARE_PIC_URL = "picUrl";
    public static final String NEED_SHARE_TITLE = "title";
    public static final String IS_SHOW_PROGRESS = "isShowProgress";
    public static final String ID = "id";
    public static final String FORBID_CAPTURE = "forbidCapture";
}
