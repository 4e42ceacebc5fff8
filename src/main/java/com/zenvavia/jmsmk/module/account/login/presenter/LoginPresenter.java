/*
 * Connects a login view to LoginModel without keeping state of its own. The constructor builds the
 * model with an anonymous listener that relays each of the eight success and failure callbacks to
 * the matching ILoginView method. Each public method hands its arguments straight to the model and
 * returns at once. Results reach the view only through that listener, so the view must exist for
 * as long as requests can still be answered. Only the presenter's reference to the model is held.
 */
package com.zenvavia.jmsmk.module.account.login.presenter;

import com.zenvavia.jmsmk.module.account.login.model.ILoginModel;
import com.zenvavia.jmsmk.module.account.login.model.LoginModel;
import com.zenvavia.jmsmk.module.account.login.view.ILoginView;
import com.zenvavia.jmsmk.net.http.bean.AlipayLoginBean;
import com.zenvavia.jmsmk.net.http.bean.WeixinLoginBean;
import com.zenvavia.jmsmk.net.http.bean.resp.GetAlipayAuthResp;
import com.zenvavia.jmsmk.net.http.bean.resp.ThirdPartyLoginResp;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenResp;

public class LoginPresenter implements ILoginPresenter {
    private ILoginModel iLoginModel;
    public LoginPresenter(final ILoginView iLoginView) {
        // The listener keeps the final view reference and passes each argument on unchanged. The
        // view is therefore called on whatever thread LoginModel uses to deliver results.
        iLoginModel = new LoginModel(new LoginModel.LoginApiListener() {
            @Override
            public void onLoginSuc(TokenResp resp) {
                iLoginView.onLoginSuc(resp);
            }

            @Override
            public void onLoginFail(String msg) {
                iLoginView.onLoginFail(msg);
            }

            @Override
            public void onWeixinLoginSuc(ThirdPartyLoginResp resp) {
                iLoginView.onWeixinLoginSuc(resp);
            }

            @Override
            public void onWeixinLoginFail(String msg) {
                iLoginView.onWeixinLoginFail(msg);
            }

            @Override
            public void onGetAlipayAuthInfoSuc(GetAlipayAuthResp resp) {
                iLoginView.onGetAlipayAuthInfoSuc(resp);;
            }

            @Override
            public void onGetAlipayAuthInfoFail(String msg) {
                iLoginView.onGetAlipayAuthInfoFail(msg);;
            }

            @Override
            public void onAlipayLoginSuc(ThirdPartyLoginResp resp) {
                iLoginView.onAlipayLoginSuc(resp);
            }

            @Override
            public void onAlipayLoginFail(String msg) {
                iLoginView.onAlipayLoginFail(msg);
            }
        });
    }
    @Override
    public void login(String telphone, String pwd) {
        iLoginModel.login(telphone, pwd);
    }

    @Override
    public void loginByWeixin(WeixinLoginBean bean) {
        iLoginModel.loginByWeiXin(bean);
    }

    /**
     * The reply comes back through onGetAlipayAuthInfoSuc or onGetAlipayAuthInfoFail in the
     * listener above, not as a return value.
     */
    @Override
    public void getAlipayAuthInfo() {
        iLoginModel.queryAlipayAuthInfo();
    }

    @Override
    public void loginByAlipay(AlipayLoginBean bean) {
        iLoginModel.loginByAlipay(bean);
    }

    @Override
    public void loginOneKey(String loginToken) {
        iLoginModel.loginOneKey(loginToken);
    }
}
