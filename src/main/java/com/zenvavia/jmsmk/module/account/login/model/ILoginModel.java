/*
 * Declares the login requests: password login, WeChat and Alipay sign-in from their beans,
 * fetching Alipay auth info, and one-key login with an access token.
 */
package com.zenvavia.jmsmk.module.account.login.model;

import com.zenvavia.jmsmk.net.http.bean.AlipayLoginBean;
import com.zenvavia.jmsmk.net.http.bean.WeixinLoginBean;

public interface ILoginModel {
    void login(String loginName, String password);

    void loginByWeiXin(WeixinLoginBean bean);

    void queryAlipayAuthInfo();

    void loginByAlipay(AlipayLoginBean bean);

    void loginOneKey(String accessToken);
}
