/*
 * Presenter contract offering the same two lookups as IUrlModel.
 */
package com.zenvavia.jmsmk.module.browser.presenter;

/**
 * 解析更多模块
 */
public interface IUrlPresenter {
    /**
     * 解析更多接口
     */
    void parseThirdUrl(String term);

    void parseThirdPartyApp(String jumpId,String jumpType);
}
