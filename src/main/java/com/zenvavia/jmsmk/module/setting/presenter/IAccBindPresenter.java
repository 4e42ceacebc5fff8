/*
 * Actions of the account binding screen: query status, bind or unbind Weixin and Alipay, and fetch
 * Alipay auth info.
 */
package com.zenvavia.jmsmk.module.setting.presenter;

import com.zenvavia.jmsmk.net.http.bean.AlipayLoginBean;

public interface IAccBindPresenter {
    void queryBindStatus();
    void bindWeixin(String weixinProtocal);
    void bindAlipay(AlipayLoginBean alipayLoginBean);
    void unbindWeixin();
    void unbindAlipay();
    void getAlipayAuthInfo();
}
