/*
 * Connects an IWxApiView to a WxApiModel. Requests go straight through to the model, and each
 * model callback is passed unchanged to the matching view method.
 */
package com.zenvavia.jmsmk.wxapi.presenter;

import com.zenvavia.jmsmk.net.http.bean.WeixinLoginBean;
import com.zenvavia.jmsmk.wxapi.model.IWxApiModel;
import com.zenvavia.jmsmk.wxapi.model.WxApiModel;
import com.zenvavia.jmsmk.wxapi.view.IWxApiView;

public class WxApiPresenter implements IWxApiPresenter {

    private IWxApiModel iWxApiModel;

    public WxApiPresenter(final IWxApiView iWxApiView) {
        // The view is captured only inside this listener; the presenter keeps no reference to it
        // and never changes or filters the results.
        iWxApiModel = new WxApiModel(new WxApiModel.WxApiListener() {
            @Override
            public void onReqWxTokenOpenIdSuc(String token, String openId) {
                iWxApiView.onReqWxTokenOpenIdSuc(token, openId);
            }

            @Override
            public void onReqWxTokenOpenIdFail(String errReason) {
                iWxApiView.onReqWxTokenOpenIdFail(errReason);
            }

            @Override
            public void onReqWxLoginSuc(WeixinLoginBean weixinLoginBean) {
                iWxApiView.onReqWxLoginSuc(weixinLoginBean);
            }

            @Override
            public void onReqWxLoginFail(String errReason) {
                iWxApiView.onReqWxLoginFail(errReason);
            }
        });
    }

    @Override
    public void reqWxTokenOpenId(String wxcode) {
        iWxApiModel.reqWxTokenOpenId(wxcode);
    }

    @Override
    public void reqWxUserInfo(String token, String openId) {
        iWxApiModel.reqWxUserInfo(token, openId);
    }
}
