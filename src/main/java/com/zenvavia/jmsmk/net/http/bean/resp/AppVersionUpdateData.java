/*
 * Read-only version info with getters only; versionName is text, and versionNumber is the int
 * form.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

import java.util.List;

/**
 * 新版本信息
 */
public class AppVersionUpdateData {

    private String versionName;
    private int versionNumber;
    /**
     * versionDesc is a list of lines, returned as the stored reference.
     */
    private List<String> versionDesc;
    private String downloadAddress;
    /**
     * forceFlag is an int rather than a boolean; an absent value reads as 0.
     */
    private int forceFlag;

    public String getVersionName() {
        return versionName;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public List<String> getVersionDesc() {
        return versionDesc;
    }

    public String getDownloadAddress() {
        return downloadAddress;
    }

    public int getForceFlag() {
        return forceFlag;
    }
}
