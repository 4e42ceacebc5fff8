/*
 * Write-only holder for an SMS sender address and message body, filled through its two setters.
 */
package com.zenvavia.jmsmk.module.tool.sms;

/**
 * 短信：发件号码及内容
 */
public class JsSmsBean {

    private String address;
    private String body;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
