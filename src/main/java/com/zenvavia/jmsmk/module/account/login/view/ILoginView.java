/*
 * Callbacks through which a login screen receives results. Every login route, and the Alipay
 * authorization lookup, has a success method that takes a response object and a failure method
 * that takes a message.
 */
package com.zenvavia.jmsmk.module.account.login.view;

import com.zenvavia.jmsmk.net.http.bean.resp.GetAlipayAuthResp;
import com.zenvavia.jmsmk.net.http.bean.resp.ThirdPartyLoginResp;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenResp;

public interface ILoginView {
    void onLoginSuc(TokenResp resp);
    void onLoginFail(String msg);
    void onWeixinLoginSuc(ThirdPartyLoginResp resp);
    void onWeixinLoginFail(String msg);
    void onGetAlipayAuthInfoSuc(GetAlipayAuthResp resp);
    void onGetAlipayAuthInfoFail(String msg);
    void onAlipayLoginSuc(ThirdPartyLoginResp resp);
    void onAlipayLoginFail(String msg);
}
