/*
 * Declares the login actions a screen can start: password, WeChat, Alipay and one-key token login,
 * plus fetching Alipay authorization info.
 */
package com.zenvavia.jmsmk.module.account.login.presenter;

import com.zenvavia.jmsmk.net.http.bean.AlipayLoginBean;
import com.zenvavia.jmsmk.net.http.bean.WeixinLoginBean;

public interface ILoginPresenter {
    void login(String telphone, String pwd);
    void loginByWeixin(WeixinLoginBean bean);
    void getAlipayAuthInfo();
    void loginByAlipay(AlipayLoginBean bean);

    void loginOneKey(String loginToken);
}
