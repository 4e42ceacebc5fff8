/*
 * Holds a push message's type and url. type reads 0 when the field was never set.
 */
package com.zenvavia.jmsmk.net.push.bean;

/**
 * 推送消息的附加信息：类型及打开的地址
 */
public class PushMsgExtra {

    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
