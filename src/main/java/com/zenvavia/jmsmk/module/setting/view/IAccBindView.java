/*
 * Callbacks for the account binding screen, covering the bind status query, the Alipay auth info
 * fetch, Alipay bind and unbind, and Weixin bind and unbind. Each operation reports success with
 * its response object, or failure with a message string.
 */
package com.zenvavia.jmsmk.module.setting.view;

import com.zenvavia.jmsmk.net.http.bean.resp.AccBindStatusResp;
import com.zenvavia.jmsmk.net.http.bean.resp.GetAlipayAuthResp;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.net.http.bean.resp.ThirdPartyLoginResp;

public interface IAccBindView {

    void onQueryBindStatusSuc(AccBindStatusResp resp);

    void onQueryBindStatusFail(String msg);

    void onGetAlipayAuthInfoSuc(GetAlipayAuthResp resp);

    void onGetAlipayAuthInfoFail(String msg);

    void onBindAlipaySuc(ThirdPartyLoginResp resp);

    void onBindAlipayFail(String msg);

    void onUnbindAlipaySuc(RespBase resp);

    void onUnbindAlipayFail(String msg);

    void onUnbindWeixinSuc(RespBase resp);

    void onUnbindWeixinFail(String msg);

    void onBindWeixinSuc(RespBase resp);

    void onBindWeixinFail(String msg);

}
