/*
 * Drives the account binding view using two models. AccBindModel handles the binding status query
 * and binding or unbinding of the Weixin and Alipay accounts. Each of its success and failure
 * callbacks is forwarded one to one to the view. LoginModel is used only to fetch Alipay auth
 * info: its two auth callbacks reach the view, while its login callbacks are empty, so any login
 * result from it is dropped. Presenter methods only delegate and keep no state, so any ordering
 * between calls is left to the view.
 */
package com.zenvavia.jmsmk.module.setting.presenter;

import com.zenvavia.jmsmk.module.account.login.model.ILoginModel;
import com.zenvavia.jmsmk.module.account.login.model.LoginModel;
import com.zenvavia.jmsmk.module.setting.model.AccBindModel;
import com.zenvavia.jmsmk.module.setting.model.IAccBindModel;
import com.zenvavia.jmsmk.module.setting.view.IAccBindView;
import com.zenvavia.jmsmk.net.http.bean.AlipayLoginBean;
import com.zenvavia.jmsmk.net.http.bean.resp.AccBindStatusResp;
import com.zenvavia.jmsmk.net.http.bean.resp.GetAlipayAuthResp;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.net.http.bean.resp.ThirdPartyLoginResp;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenResp;

public class AccBindPresenter implements IAccBindPresenter {

    /**
     * Source of bind, unbind and status results; it is created once in the constructor.
     */
    private IAccBindModel iAccBindModel;
    /**
     * Used only for queryAlipayAuthInfo; no other request on it is made from here.
     */
    private ILoginModel iLoginModel;

    public AccBindPresenter(IAccBindView iAccBindView) {
        iAccBindModel = new AccBindModel(new AccBindModel.AccBindApiListener() {
            @Override
            public void onQueryBindStatusSuc(AccBindStatusResp accBindStatusResp) {
                iAccBindView.onQueryBindStatusSuc(accBindStatusResp);
            }

            @Override
            public void onQueryBindStatusFail(String error_msg) {
                iAccBindView.onQueryBindStatusFail(error_msg);
            }

            @Override
            public void onBindWeixinSuc(RespBase respBase) {
                iAccBindView.onBindWeixinSuc(respBase);
            }

            @Override
            public void onBindWeixinFail(String error_msg) {
                iAccBindView.onBindWeixinFail(error_msg);
            }

            // Alipay binding reports a ThirdPartyLoginResp, while Weixin binding reports a plain
            // RespBase, so the view receives different result types for the two.
            @Override
            public void onBindAlipaySuc(ThirdPartyLoginResp thirdPartyLoginResp) {
                iAccBindView.onBindAlipaySuc(thirdPartyLoginResp);
            }

            @Override
            public void onBindAlipayFail(String error_msg) {
                iAccBindView.onBindAlipayFail(error_msg);
            }

            @Override
            public void onUnbindWeixinSuc(RespBase respBase) {
                iAccBindView.onUnbindWeixinSuc(respBase);
            }

            @Override
            public void onUnbindWeixinFail(String error_msg) {
                iAccBindView.onUnbindWeixinFail(error_msg);
            }

            @Override
            public void onUnbindAlipaySuc(RespBase respBase) {
                iAccBindView.onUnbindAlipaySuc(respBase);
            }

            @Override
            public void onUnbindAlipayFail(String error_msg) {
                iAccBindView.onUnbindAlipayFail(error_msg);
            }
        });

        // Only the Alipay auth info callbacks are wired; the login callbacks below are empty, and
        // this presenter only ever calls queryAlipayAuthInfo on this model.
        iLoginModel = new LoginModel(new LoginModel.LoginApiListener() {
            @Override
            public void onLoginSuc(TokenResp tokenResp) {

            }

            @Override
            public void onLoginFail(String error_msg) {

            }

            @Override
            public void onWeixinLoginSuc(ThirdPartyLoginResp weixinLoginResp) {

            }

            @Override
            public void onWeixinLoginFail(String error_msg) {

            }

            @Override
            public void onAlipayLoginSuc(ThirdPartyLoginResp alipayLoginResp) {

            }

            @Override
            public void onAlipayLoginFail(String error_msg) {

            }

            @Override
            public void onGetAlipayAuthInfoSuc(GetAlipayAuthResp resp) {
                iAccBindView.onGetAlipayAuthInfoSuc(resp);
            }

            @Override
            public void onGetAlipayAuthInfoFail(String error_msg) {
                iAccBindView.onGetAlipayAuthInfoFail(error_msg);
            }
        });
    }

    @Override
    public void queryBindStatus() {
        iAccBindModel.queryBindStatus();
    }

    @Override
    public void bindWeixin(String protocalCode) {
        iAccBindModel.bindWeixin(protocalCode);
    }

    @Override
    public void bindAlipay(AlipayLoginBean alipayLoginBean) {
        iAccBindModel.bindAlipay(alipayLoginBean);
    }

    @Override
    public void unbindWeixin() {
        iAccBindModel.unbindWeixin();
    }

    @Override
    public void unbindAlipay() {
        iAccBindModel.unbindAlipay();
    }

    @Override
    public void getAlipayAuthInfo() {
        iLoginModel.queryAlipayAuthInfo();
    }
}
