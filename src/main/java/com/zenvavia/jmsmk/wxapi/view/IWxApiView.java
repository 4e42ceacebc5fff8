/*
 * Receives the outcome of the token exchange and the profile request, one success and one failure
 * callback each.
 */
package com.zenvavia.jmsmk.wxapi.view;

import com.zenvavia.jmsmk.net.http.bean.WeixinLoginBean;

public interface IWxApiView {

    void onReqWxTokenOpenIdSuc(String token, String openId);

    void onReqWxTokenOpenIdFail(String errReason);

    void onReqWxLoginSuc(WeixinLoginBean weixinLoginBean);

    void onReqWxLoginFail(String errReason);
}
