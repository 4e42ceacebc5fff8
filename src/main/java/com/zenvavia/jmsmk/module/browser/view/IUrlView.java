/*
 * Receives the four outcomes of the url lookup and the third-party app lookup: successes carry the
 * parsed response, failures only a message.
 */
package com.zenvavia.jmsmk.module.browser.view;

import com.zenvavia.jmsmk.net.http.bean.resp.ParseThridPartyAppResp;
import com.zenvavia.jmsmk.net.http.bean.resp.ParseUrlResp;

/**
 * 解析url
 */
public interface IUrlView {
    // UI 操作接口
    void onParseUrlSuc(ParseUrlResp parseUrlResp);
    void onParseUrlFail(String msg);
    void onParseThirdPartyAppSuc(String jumpType, ParseThridPartyAppResp parseThridPartyAppResp);
    void onParseThirdPartyFail(String msg);
}
