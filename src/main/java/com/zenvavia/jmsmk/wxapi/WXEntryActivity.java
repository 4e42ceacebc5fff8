/*
 * Handles WeChat SDK callbacks for login. Each incoming intent goes to handleIntent, and the
 * activity then finishes. onResp copies a successful auth code into WeixinCommon.weiXinLoginCode,
 * where the login and binding pages read it.
 */
package com.zenvavia.jmsmk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页：授权登录成功后把 code 存入 WeixinCommon.weiXinLoginCode，
 * 登录页、账号绑定页回到前台时取用
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the latest callback.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 授权登录：用户同意且是本应用发出的请求
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK
                && "wx_login".equals(((SendAuth.Resp) resp).state)) {
            // Overwrites the static field, so only the latest code is kept.
            WeixinCommon.weiXinLoginCode = ((SendAuth.Resp) resp).code;
        }
    }
}
