/*
 * Contract for two lookups: one by a url term, one by jump id and jump type.
 */
package com.zenvavia.jmsmk.module.browser.model;

/**
 * 解析更多模块.
 */
public interface IUrlModel {
    void parseThirdUrl(String methodUrl);

    void parseThirdPartyApp(String jumpId,String jumpType);
}
