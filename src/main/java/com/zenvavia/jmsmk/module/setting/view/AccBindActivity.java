/*
 * Shows whether the account is linked to WeChat and Alipay, and binds or unbinds each one.
 * initData starts a status query, and both labels stay disabled until onQueryBindStatusSuc sets
 * their text and enables them. The label text is the state: a click compares it with the un_bind
 * and go_bind strings to choose between a confirmation dialog and a bind flow. For WeChat, an auth
 * request goes to the WeChat app; the code left in WeixinCommon.weiXinLoginCode is picked up in
 * onResume, exchanged for an openId, and then bound. For Alipay, the server's auth info drives
 * AuthTask on a worker thread, and the result returns through mHandler.
 */
package com.zenvavia.jmsmk.module.setting.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.base.BaseGestureActivity;
import com.zenvavia.jmsmk.module.pay.ali.AuthResult;
import com.zenvavia.jmsmk.module.setting.presenter.AccBindPresenter;
import com.zenvavia.jmsmk.module.setting.presenter.IAccBindPresenter;
import com.zenvavia.jmsmk.net.http.bean.AlipayLoginBean;
import com.zenvavia.jmsmk.net.http.bean.WeixinLoginBean;
import com.zenvavia.jmsmk.net.http.bean.resp.AccBindStatusData;
import com.zenvavia.jmsmk.net.http.bean.resp.AccBindStatusResp;
import com.zenvavia.jmsmk.net.http.bean.resp.GetAlipayAuthResp;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.net.http.bean.resp.ThirdPartyLoginResp;
import com.zenvavia.jmsmk.util.DeviceUtil;
import com.zenvavia.jmsmk.widget.Toaster;
import com.zenvavia.jmsmk.widget.dialog.CommonDialog;
import com.zenvavia.jmsmk.wxapi.WeixinCommon;
import com.zenvavia.jmsmk.wxapi.presenter.IWxApiPresenter;
import com.zenvavia.jmsmk.wxapi.presenter.WxApiPresenter;
import com.zenvavia.jmsmk.wxapi.view.IWxApiView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class AccBindActivity extends BaseGestureActivity implements IAccBindView, IWxApiView {

    /**
     * Kept so anonymous listeners, the auth thread and the handler can pass the Activity as a
     * Context.
     */
    private AccBindActivity activity;
    private ImageView ivBack;
    private TextView tvWxBindStatus;
    private TextView tvZfbBindStatus;

    private IWXAPI wxApi;
    private IAccBindPresenter iAccBindPresenter;
    private IWxApiPresenter iWxApiPresenter;
    /**
     * TYPE_WEIXIN and TYPE_ALIPAY pick the dialog text and the unbind call in unbindAcc.
     */
    private final int TYPE_WEIXIN = 1;
    private final int TYPE_ALIPAY = 2;
    /**
     * Set only when this screen sends a WeChat request, so onResume uses a code only for a bind
     * started here.
     */
    private boolean isWxLoginClick = false;
    /**
     * A final int set from a constant is a compile-time constant, which lets it be used as a case
     * label in mHandler.
     */
    private final int SDK_AUTH_FLAG = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_acc_bind);
        activity = this;
        initView();
        initData();
    }

    private void initView(){
        immersionBar.titleBar(R.id.toolbar).statusBarDarkFont(true).init();
        findView();
        setListner();
    }

    private void findView(){
        ivBack = findViewById(R.id.iv_back);
        tvWxBindStatus = findViewById(R.id.tv_bind_wx_status);
        tvZfbBindStatus = findViewById(R.id.tv_bind_alipay_status);
    }

    private void setListner() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvWxBindStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String btnTxt = tvWxBindStatus.getText().toString();
                // If the text matches neither string, the click does nothing.
                if(btnTxt.equals(getResources().getString(R.string.un_bind))){
                    unbindAcc(TYPE_WEIXIN);
                }else if(btnTxt.equals(getResources().getString(R.string.go_bind))){
                    bindWeixin();
                }
            }
        });

        tvZfbBindStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String btnTxt = tvZfbBindStatus.getText().toString();
                if(btnTxt.equals(getResources().getString(R.string.un_bind))){
                    unbindAcc(TYPE_ALIPAY);
                }else if(btnTxt.equals(getResources().getString(R.string.go_bind))){
                    iAccBindPresenter.getAlipayAuthInfo();
                }
            }
        });
    }

    private void regToWx() {
        // regToWx is called from initData, so wxApi is registered before bindWeixin can use it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    private void bindWeixin(){
        if (!wxApi.isWXAppInstalled()) {
            showToast("手机未安装微信");
        } else {
            isWxLoginClick = true;
            SendAuth.Req req = new SendAuth.Req();
            // The WeChat SDK returns the state value with its response; the scope asks for
            // user-info access.
            req.scope = "snsapi_userinfo";
            req.state = "wx_login";
            wxApi.sendReq(req);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on return from WeChat. The flag and the shared code are both cleared so
        // the code is used only once.
        if(isWxLoginClick && WeixinCommon.weiXinLoginCode != null){
            getWxAccessToken(WeixinCommon.weiXinLoginCode);
            isWxLoginClick = false;
            WeixinCommon.weiXinLoginCode = null;
        }
    }

    private void getWxAccessToken(String code) {
        // The progress dialog is closed in the token callbacks and again in the bind callbacks.
        showProgressDlg(R.string.binding);
        iWxApiPresenter.reqWxTokenOpenId(code);
    }

    @Override
    public void onReqWxTokenOpenIdSuc(String token, String openId) {
        // The progress dialog is closed right after the bind request is sent, not when it answers.
        iAccBindPresenter.bindWeixin(openId);
        dismissProgressDlg();
    }

    @Override
    public void onReqWxTokenOpenIdFail(String errTip) {
        // A token failure only closes the progress dialog and shows no message.
        dismissProgressDlg();
    }

    /**
     * The IWxApiView login callbacks are not used on this screen.
     */
    @Override
    public void onReqWxLoginSuc(WeixinLoginBean bean) {

    }

    @Override
    public void onReqWxLoginFail(String errTip) {

    }

    private void initData() {
        iAccBindPresenter = new AccBindPresenter(this);
        // The labels are disabled a few lines below; they become clickable only on a code-0 status
        // reply, so on an error code or a failed query they stay disabled.
        iAccBindPresenter.queryBindStatus();

        iWxApiPresenter = new WxApiPresenter(this);

        tvWxBindStatus.setEnabled(false);
        tvZfbBindStatus.setEnabled(false);

        regToWx();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onQueryBindStatusSuc(AccBindStatusResp resp) {
        // Both labels are set and enabled only when code is 0.
        if(resp.getCode() == 0){
            AccBindStatusData data = resp.getData();
            boolean isWxBind = data.isWechatAuth();
            boolean isAlPayBind = data.isAlipayAuth();
            if(isWxBind){
                tvWxBindStatus.setText(R.string.un_bind);
            }else{
                tvWxBindStatus.setText(R.string.go_bind);
            }
            tvWxBindStatus.setEnabled(true);
            if(isAlPayBind){
                tvZfbBindStatus.setText(R.string.un_bind);
            }else{
                tvZfbBindStatus.setText(R.string.go_bind);
            }
            tvZfbBindStatus.setEnabled(true);
        }else{
            showToast(resp.getMsg());
        }
    }

    @Override
    public void onQueryBindStatusFail(String errTip) {
        showToast(errTip);
    }

    @Override
    public void onUnbindWeixinSuc(RespBase respBase) {
        if (respBase.getCode() == 0) {
            showToast("微信已解绑");
            // Switching the text makes the next click start a bind.
            tvWxBindStatus.setText(R.string.go_bind);
        } else {
            showToast(respBase.getMsg());
        }
    }

    @Override
    public void onUnbindWeixinFail(String errTip) {
        showToast(errTip);
    }

    @Override
    public void onUnbindAlipaySuc(RespBase respBase) {
        if (respBase.getCode() == 0) {
            showToast("支付宝已解绑");
            tvZfbBindStatus.setText(R.string.go_bind);
        } else {
            showToast(respBase.getMsg());
        }
    }

    @Override
    public void onUnbindAlipayFail(String errTip) {
        showToast(errTip);
    }

    @Override
    public void onGetAlipayAuthInfoSuc(GetAlipayAuthResp resp) {
        if(resp.getCode() == 0){
            // The auth info string from the server is passed unchanged to AuthTask.
            startAlipayLogin(resp.getData().getContent());
        }else{
            showToast(resp.getMsg());
        }
    }

    @Override
    public void onGetAlipayAuthInfoFail(String errTip) {
        showToast(errTip);
    }

    private void startAlipayLogin(final String infoStr) {
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                AuthTask authTask = new AuthTask(activity);
                // authV2 blocks until the user finishes in Alipay, which is why it runs on its own
                // thread; true lets the SDK show its loading view.
                Map<String, String> result = authTask.authV2(infoStr, true);
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起授权，结果经 mHandler 回到主线程
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * A Handler made with the no-arg constructor is bound to the thread that creates the activity,
     * so handleMessage and the presenter call run on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // 判断resultStatus 为9000且result_code为200则代表授权成功，其他代表授权失败
                    String resultStatus = authResult.getResultStatus();
                    String resultCode = authResult.getResultCode();
                    // TextUtils.equals is null-safe, so a missing status or code counts as a
                    // failure.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(resultCode, "200")) {
                        AlipayLoginBean bean = new AlipayLoginBean();
                        bean.setAuthCode(authResult.getAuthCode());
                        // The bind request carries the Alipay auth code together with this
                        // device's id.
                        bean.setDeviceId(DeviceUtil.getDeviceId());
                        iAccBindPresenter.bindAlipay(bean);
                    } else {
                        // 其他状态值则为授权失败
                        Toaster.show(activity, "授权失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void unbindAcc(final int type){
        // Any type other than the two constants leaves the title and content empty.
        String title = "";
        String content = "";
        switch (type){
            case TYPE_WEIXIN:
                title = "解绑微信账户";
                content = getResources().getString(R.string.un_bind_tip, "微信");
                break;

            case TYPE_ALIPAY:
                title = "解绑支付宝账户";
                content = getResources().getString(R.string.un_bind_tip, "支付宝");
                break;
        }
        // The positive button closes the dialog first, then unbinds the account chosen by the
        // captured type.
        CommonDialog dialog = new CommonDialog(activity,R.style.dialog, content,new CommonDialog.OnPositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                switch (type){
                    case TYPE_WEIXIN:
                        iAccBindPresenter.unbindWeixin();
                        break;

                    case TYPE_ALIPAY:
                        iAccBindPresenter.unbindAlipay();
                        break;
                }
            }
        }).setTitle(title).setPositiveButton(getResources().getString(R.string.un_bind));
        // A cancelable dialog can be closed with the back key without unbinding.
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void onBindAlipaySuc(ThirdPartyLoginResp resp) {
        if(resp.getCode() == 0){
            // A successful Alipay bind only flips the label; no toast is shown.
            tvZfbBindStatus.setText(R.string.un_bind);
        }else{
            showToast(resp.getMsg());
        }
    }

    @Override
    public void onBindAlipayFail(String errTip) {
        showToast(errTip);
    }

    @Override
    public void onBindWeixinSuc(RespBase respBase) {
        // Closes the progress dialog opened in getWxAccessToken.
        dismissProgressDlg();
        if(respBase.getCode() == 0){
            tvWxBindStatus.setText(R.string.un_bind);
        }else{
            showToast(respBase.getMsg());
        }
    }

    @Override
    public void onBindWeixinFail(String errTip) {
        dismissProgressDlg();
        showToast(errTip);
    }

    @Override
    protected void onBackPreviousGesture() {
        finish();
    }
}
