/*
 * Handles WeChat Pay callbacks. The SDK dispatches the intent to onResp, which checks for a pay
 * response and routes a success by its extData. A non-empty extData is a page address that opens
 * in WebBrowserActivity; an empty one publishes a WxPayEvent through UserDataUtils.wxResult. Any
 * failure shows "未支付". The activity finishes after every response.
 */
package com.zenvavia.jmsmk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvavia.jmsmk.eventbus.WxPayEvent;
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity;
import com.zenvavia.jmsmk.util.UserDataUtils;
import com.zenvavia.jmsmk.widget.Toaster;

/**
 * 微信支付结果（微信 SDK 回调本应用的 wxapi.WXPayEntryActivity）：支付成功时，网页发起的支付
 * （extData 为结果页地址）打开结果页，其他支付（NFC 充值）交给 UserDataUtils.wxResult；否则提示未支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // Finishes here only when the SDK did not handle the intent; otherwise onResp finishes it.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Does not finish here; onResp does that once the response is dispatched.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses are acted on; any other type just finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                String resultUrl = ((PayResp) resp).extData;
                if (TextUtils.isEmpty(resultUrl)) {
                    // Publishes a new WxPayEvent on each success, so repeated successes are
                    // separate events.
                    UserDataUtils.INSTANCE.getWxResult().setValue(new WxPayEvent());
                } else {
                    startActivity(new Intent(this, WebBrowserActivity.class).putExtra("url", resultUrl));
                }
            } else {
                // Any non-OK code, including a user cancel, shows the same hint.
                Toaster.show(this, "未支付");
            }
        }
        finish();
    }
}
