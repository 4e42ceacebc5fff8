/*
 * Getters only; nothing in this class assigns the fields, so they read null unless filled
 * externally.
 */
package com.zenvavia.jmsmk.net.h5.bean;

/**
 * H5 打开微信小程序的参数：小程序原始 id 及页面路径
 */
public class JumpMiniProgramBean {

    private String username;
    private String path;

    public String getUsername() {
        return username;
    }

    public String getPath() {
        return path;
    }
}
