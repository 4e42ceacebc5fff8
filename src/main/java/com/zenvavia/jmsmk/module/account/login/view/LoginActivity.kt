/*
 * Runs the login screen. It shows a phone-number or password fragment according to the view
 * model's loginModel, and it runs WeChat, Alipay and one-key logins through LoginPresenter and
 * WxApiPresenter, which report back to this activity as ILoginView and IWxApiView. The view
 * model's threadLoginType and oneKeyToken values start the third-party and one-key flows. A
 * third-party reply without an access token opens BindPhoneNumActivity; any login reply with
 * tokens goes to processLoginSuc, which stores them, and after a delay publishes LoginSucEvent,
 * returns RESULT_OK and closes. A broadcast receiver and onKeyDown clear isNeedAlarm when the user
 * leaves by Back, Home or recent apps.
 */
package com.zenvavia.jmsmk.module.account.login.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.AuthTask
import com.gyf.immersionbar.ImmersionBar
import com.zenvavia.jmsmk.R
import com.zenvavia.jmsmk.common.Common
import com.zenvavia.jmsmk.eventbus.LoginSucEvent
import com.zenvavia.jmsmk.module.account.login.presenter.ILoginPresenter
import com.zenvavia.jmsmk.module.account.login.presenter.LoginPresenter
import com.zenvavia.jmsmk.module.account.login.presenter.LoginViewModel
import com.zenvavia.jmsmk.module.account.reg.view.BindPhoneNumActivity
import com.zenvavia.jmsmk.module.pay.ali.AuthResult
import com.zenvavia.jmsmk.module.tool.WebViewTokenHelper
import com.zenvavia.jmsmk.net.http.bean.AlipayLoginBean
import com.zenvavia.jmsmk.net.http.bean.WeixinLoginBean
import com.zenvavia.jmsmk.net.http.bean.resp.GetAlipayAuthResp
import com.zenvavia.jmsmk.net.http.bean.resp.ThirdPartyLoginResp
import com.zenvavia.jmsmk.net.http.bean.resp.TokenResp
import com.zenvavia.jmsmk.util.DeviceUtil
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences
import com.zenvavia.jmsmk.widget.ProgressDlg
import com.zenvavia.jmsmk.widget.Toaster
import com.zenvavia.jmsmk.wxapi.WeixinCommon
import com.zenvavia.jmsmk.wxapi.presenter.IWxApiPresenter
import com.zenvavia.jmsmk.wxapi.presenter.WxApiPresenter
import com.zenvavia.jmsmk.wxapi.view.IWxApiView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.leefeng.promptlibrary.PromptDialog
import org.greenrobot.eventbus.EventBus

class LoginActivity : AppCompatActivity(), ILoginView, IWxApiView {

    /**
     * Set to this same instance in onCreate and null before then; dismissProgressDlg, toasts and
     * the WebView token helper read it.
     */
    private var activity: LoginActivity? = null

    /**
     * Created and registered in initData; loginByWeixin dereferences it, so it must run after
     * onCreate.
     */
    private var wxApi: IWXAPI? = null

    /**
     * Request codes compared in onActivityResult; under each one a RESULT_OK closes this screen,
     * except a registration result that carries both phoneNum and pwd.
     */
    private val REQ_CODE_SMS_LOGIN = 10001
    private val REQ_CODE_WX_BIND_MOBILE = 10002
    private val REQ_CODE_REG_ACC = 10003

    private var viewStatusBar: View? = null//状态栏
    private var ivBack: ImageView? = null
    private var tvReg: TextView? = null
    /**
     * Assigned only in onActivityResult after registration, from whatever view with that id is
     * then in the hierarchy.
     */
    private var etPhoneNum: EditText? = null
    private var etPwd: EditText? = null
    private var btnLogin: Button? = null
    private var tvForgotPwd: TextView? = null
    private var tvVerCodeLogin: TextView? = null
    private var chkPrivacyPolicy: CheckBox? = null
    private var tvProtocol: TextView? = null
    private var tvPrivacy: TextView? = null
    private var tvSmsLogin: TextView? = null
    private var ivAlipay: ImageView? = null
    private var ivWeixin: ImageView? = null
    private var btn_oneKeyLogin: Button? = null


    private var keyDownEventReceriver: KeyDownEventReceriver? = null
    private var iLoginPresenter: ILoginPresenter? = null
    // 微信登陆按钮是否被点击
    private var isWxLoginClick = false
    /**
     * Handles the WeChat steps that turn an auth code into an access token and openId, then into
     * user info.
     */
    private var iWxApiPresenter: IWxApiPresenter? = null

    /**
     * Starts true; an isNeedAlarm intent extra can override it, and Back, Home or recent apps set
     * it to false.
     */
    private var isNeedAlarm = true

    /**
     * Activity-scoped view model; its loginModel, threadLoginType and oneKeyToken LiveData are
     * observed in initFragment and initSub.
     */
    val mViewModel:LoginViewModel by viewModels<LoginViewModel>()

    /**
     * The receiver registered here is unregistered in onDestroy, so the two stay paired across the
     * lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        activity = this
        initStatus()
        keyDownEventReceriver = KeyDownEventReceriver()
        val filter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 2 = Context.RECEIVER_EXPORTED
            registerReceiver(keyDownEventReceriver, filter, 2)
        } else {
            registerReceiver(keyDownEventReceriver, filter)
        }
        initData()
        initFragment()
        initSub()
        dialog = PromptDialog(this)
    }

    /**
     * Assigned at the end of onCreate; the oneKeyToken observer can use it safely because LiveData
     * delivers values only once the activity is started, after onCreate returns.
     */
    lateinit var dialog: PromptDialog

    private fun initSub() {
        // Value 1 starts WeChat login and value 2 asks the server for Alipay auth info; 0 and any
        // other value do nothing.
        mViewModel.threadLoginType.observe(this) {
            when (it) {
                0 -> {

                }
                1 -> {
                    this@LoginActivity.loginByWeixin()
                }
                2 -> {
                    iLoginPresenter?.getAlipayAuthInfo()
                }
                else -> {

                }
            }
        }

        mViewModel.oneKeyToken.observe(this@LoginActivity ) {
            // An empty token is ignored, so only a non-empty value reaches loginOneKey and shows
            // the loading dialog.
            if (it.isNotEmpty()) {
                iLoginPresenter?.loginOneKey(it)
                // lifecycleScope launches on the main dispatcher, so the dialog is shown on the UI
                // thread, and the job is cancelled if the activity is destroyed first.
                lifecycleScope.launch() {
                    dialog.showLoading("加载中...", true)
                }

            }


        }

    }

    private fun initFragment() {
        // Value 0 shows the phone-number form and 2 the password form; 1 and other values leave
        // the current fragment in place.
        mViewModel.loginModel.observe(this) {
            when (it) {
                0 -> {
                    // commitAllowingStateLoss lets the swap go through even after state has been
                    // saved, at the cost that it may not be restored.
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_container, LoginByPhoneNumberFragment.getInstance())
                        .commitAllowingStateLoss()
                }
                1 -> {

                }
                2 -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_container, LoginByPwdFragment.getInstance())
                        .commitAllowingStateLoss()
                }
                else -> {

                }
            }
        }
    }

    private fun initData() {
        var intent = this@LoginActivity.intent
        // The default stays true unless the caller passed the extra explicitly.
        if (intent.hasExtra("isNeedAlarm")) {
            isNeedAlarm = intent.getBooleanExtra("isNeedAlarm", true)
        }
        iLoginPresenter = LoginPresenter(this)
        iWxApiPresenter = WxApiPresenter(this)
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
        wxApi!!.registerApp("YOUR_WX_APP_ID")
    }

    private fun initStatus() {
        val bar = ImmersionBar.with(this, false)
        bar.statusBarDarkFont(true)
        bar.init()
    }


    /**
     * Both the SMS and bind-phone codes simply close this screen on RESULT_OK, because the login
     * finished in the child screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQ_CODE_SMS_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                finish()
            }
        } else if (requestCode == REQ_CODE_WX_BIND_MOBILE) {
            if (resultCode == Activity.RESULT_OK) {
                finish()
            }
        } else if (requestCode == REQ_CODE_REG_ACC) {
            if (resultCode == Activity.RESULT_OK) {
                // A registration result missing either field closes this screen; with both fields
                // present, it pre-fills the form instead so the user can log in.
                if (data == null || !data.hasExtra("phoneNum") || !data.hasExtra("pwd")) {
                    finish()
                } else {
                    // The register link is on the password form, so its fields are the ones filled.
                    etPhoneNum = findViewById(R.id.et_phone_num)
                    etPwd = findViewById(R.id.et_pwd)
                    etPhoneNum!!.setText(data.getStringExtra("phoneNum"))
                    etPwd!!.setText(data.getStringExtra("pwd"))

                    Toaster.show(activity, R.string.please_login)
                }
            }
        }
    }

    /**
     * Tokens are written to secure preferences at once, but Common.ngAccessToken, the
     * LoginSucEvent, RESULT_OK and finish wait 1500 ms; for example, a reply arriving at time t
     * closes the screen at t + 1500 ms.
     */
    private fun processLoginSuc(userId: String, ngAccessToken: String, ngRefreshToken: String) {
        SecureSharedPreferences.putString("userId", userId)
        SecureSharedPreferences.putString("ngAccessToken", ngAccessToken)
        SecureSharedPreferences.putString("ngRefreshToken", ngRefreshToken)
        registerLocalstorage2URL(ngAccessToken)

        val activity = this
        // Handler() without a Looper binds to the calling thread's looper, so this delayed block
        // runs on the main thread.
        Handler().postDelayed({
            Common.ngAccessToken = ngAccessToken
            EventBus.getDefault().post(LoginSucEvent(ngAccessToken))
            activity.setResult(Activity.RESULT_OK)
            activity.dismissProgressDlg()
            dialog.dismiss()
            activity.finish()
        }, 1500)
    }

    /**
     * Code 0 with an empty ngAccessToken means the WeChat user has no account yet, so the openId
     * goes to the bind-phone screen; code 0 with a token logs in directly.
     */
    override fun onWeixinLoginSuc(weiXinLoginResp: ThirdPartyLoginResp) {
        if (weiXinLoginResp.code == 0) {
            // 判断用户是否存在
            if (TextUtils.isEmpty(weiXinLoginResp.data.ngAccessToken)) {
                // 需要跳转到绑定手机号界面
                val intent = Intent(this@LoginActivity, BindPhoneNumActivity::class.java)
                intent.putExtra("thirdPartyType", 3) // 第三方类型，1支付宝；3微信
                intent.putExtra("openId", weiXinLoginResp.data.openId)
                startActivityForResult(intent, REQ_CODE_WX_BIND_MOBILE)
            } else {
                val data = weiXinLoginResp.data
                val userId = data.userId
                val ngAccessToken = data.ngAccessToken
                registerLocalstorage2URL(ngAccessToken)
                val ngRefreshToken = data.ngRefreshToken
                processLoginSuc(userId, ngAccessToken, ngRefreshToken)
            }
        } else {
            showToast(weiXinLoginResp.msg)
            dismissProgressDlg()
        }
    }

    /**
     * Hands the token to WebViewTokenHelper so web pages opened later can pick it up.
     */
    private fun registerLocalstorage2URL(ngAccessToken: String) {
        WebViewTokenHelper.getInstance().regToken(activity, ngAccessToken)
    }

    override fun onWeixinLoginFail(errMsg: String) {
        dismissProgressDlg()
        showToast(errMsg)
    }

    /**
     * A null response is handled like a failure; the toast then gets a null message.
     */
    override fun onLoginSuc(tokenResp: TokenResp?) {
        if (tokenResp != null && tokenResp.code == 0) {
            processLoginSuc(tokenResp.data.userId, tokenResp.data.ngAccessToken, tokenResp.data.ngRefreshToken)
        } else {
            dismissProgressDlg()
            showToast(tokenResp?.msg)
        }
    }

    override fun onLoginFail(errMsg: String) {
        dismissProgressDlg()
        showToast(errMsg)
    }

    /**
     * Setting isWxLoginClick tells onResume, after the user comes back from WeChat, to look for an
     * auth code.
     */
    private fun loginByWeixin() {
        // 判断手机是否安装微信
        if (!wxApi!!.isWXAppInstalled) {
            showToast("手机未安装微信")
        } else {
            showProgressDlg(R.string.logining)
            //发送授权登录信息
            isWxLoginClick = true
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo" // 应用授权作用域，获取用户个人信息填写snsapi_userinfo
            req.state = "wx_login" // 非必传
            // The reply arrives outside this method; onResume picks up
            // WeixinCommon.weiXinLoginCode when it is set.
            wxApi!!.sendReq(req)
        }
    }

    /**
     * Clears any progress dialog left from before the screen was paused, then shows it again only
     * if a WeChat code is waiting; clearing both the flag and the code makes sure the code is used
     * once.
     */
    override fun onResume() {
        super.onResume()
        dismissProgressDlg()
        if (isWxLoginClick) {
            if (WeixinCommon.weiXinLoginCode != null) {
                showProgressDlg(R.string.logining)
                iWxApiPresenter!!.reqWxTokenOpenId(WeixinCommon.weiXinLoginCode)
                isWxLoginClick = false
                WeixinCommon.weiXinLoginCode = null
            }
        }
    }

    /**
     * Second WeChat step: the token and openId are exchanged for user info, which comes back in
     * onReqWxLoginSuc.
     */
    override fun onReqWxTokenOpenIdSuc(accessToken: String, openId: String) {
        iWxApiPresenter!!.reqWxUserInfo(accessToken, openId)
    }

    override fun onReqWxTokenOpenIdFail(errMsg: String) {
        dismissProgressDlg()
        showToast(errMsg)
    }

    /**
     * Final step: the WeChat user data is sent to the app server, and the answer arrives in
     * onWeixinLoginSuc or onWeixinLoginFail.
     */
    override fun onReqWxLoginSuc(weiXinBean: WeixinLoginBean) {
        iLoginPresenter!!.loginByWeixin(weiXinBean)
    }

    override fun onReqWxLoginFail(errMsg: String) {
        dismissProgressDlg()
        showToast(errMsg)
    }

    /**
     * The content returned by the server is passed unchanged to the Alipay SDK as its auth string.
     */
    override fun onGetAlipayAuthInfoSuc(getAlipayAuthResp: GetAlipayAuthResp) {
        if (getAlipayAuthResp.code == 0) {
            startAlipayLogin(getAlipayAuthResp.data.content.toString())
        } else {
            showToast(getAlipayAuthResp.msg)
        }
    }

    override fun onGetAlipayAuthInfoFail(errMsg: String) {
        showToast(errMsg)
    }

    /**
     * Same branching as the WeChat reply, but the bind-phone screen gets thirdPartyType 1.
     */
    override fun onAlipayLoginSuc(thirdPartyLoginResp: ThirdPartyLoginResp) {
        if (thirdPartyLoginResp.code == 0) {
            // 判断用户是否存在
            if (TextUtils.isEmpty(thirdPartyLoginResp.data.ngAccessToken)) {
                // 需要跳转到绑定手机号界面
                val intent = Intent(this@LoginActivity, BindPhoneNumActivity::class.java)
                intent.putExtra("thirdPartyType", 1) // 第三方类型，1支付宝；3微信
                intent.putExtra("openId", thirdPartyLoginResp.data.openId)
                // Reuses the bind-mobile request code, so a successful bind closes this screen the
                // same way as for WeChat.
                startActivityForResult(intent, REQ_CODE_WX_BIND_MOBILE)
            } else {
                val data = thirdPartyLoginResp.data
                val userId = data.userId
                val ngAccessToken = data.ngAccessToken
                registerLocalstorage2URL(ngAccessToken)
                val ngRefreshToken = data.ngRefreshToken
                processLoginSuc(userId, ngAccessToken, ngRefreshToken)
            }
        } else {
            showToast(thirdPartyLoginResp.msg)
        }
    }

    override fun onAlipayLoginFail(errMsg: String) {
        dismissProgressDlg()
        showToast(errMsg)
    }

    /**
     * Message.what value that aliHandler matches to recognise an Alipay auth result.
     */
    private val SDK_AUTH_FLAG = 2

    /**
     * authV2 blocks until the user finishes in Alipay, so it runs on the IO dispatcher, and its
     * result map is sent through aliHandler back to the main thread.
     */
    private fun startAlipayLogin(authInfo: String) {
        val payRunnable = Runnable {
            val authTask = AuthTask(this@LoginActivity)
            val authResult = authTask.authV2(authInfo, true)

            val msg = Message()
            msg.what = SDK_AUTH_FLAG
            msg.obj = authResult
            aliHandler.sendMessage(msg)
        }

        // 必须异步调用
        lifecycleScope.launch(Dispatchers.IO) { payRunnable.run() }
    }

    /**
     * Built while the activity is constructed on the main thread, so it takes the main looper and
     * handles the auth result on the UI thread.
     */
    private val aliHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_AUTH_FLAG -> {
                    // The message object is the map returned by authV2, cast without a type check.
                    val result = AuthResult(msg.obj as Map<String?, String?>, true)
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                    if (TextUtils.equals(result.resultStatus, "9000") && TextUtils.equals(result.resultCode, "200")) {
                        val alipayLoginBean = AlipayLoginBean()
                        alipayLoginBean.authCode = result.authCode
                        // The auth code and this device's id are sent together to the server; the
                        // reply arrives in onAlipayLoginSuc or onAlipayLoginFail.
                        alipayLoginBean.deviceId = DeviceUtil.getDeviceId()
                        iLoginPresenter!!.loginByAlipay(alipayLoginBean)
                    } else {
                        // 其他状态值则为授权失败
                        Toaster.show(activity, "授权失败")
                    }
                }
                else -> {}
            }
        }
    }


    @SuppressLint("SuspiciousIndentation")
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first key-down event counts (repeatCount 0), so holding the key does not repeat
        // the work; the key is still passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            //按返回键或 Home 键
            if (event.repeatCount == 0) {
                isNeedAlarm = false
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onDestroy() {
        super.onDestroy()
        if (keyDownEventReceriver != null) {
            unregisterReceiver(keyDownEventReceriver)
        }
    }


    protected fun showToast(msg: String?) {
        Toaster.show(this, msg)
    }

    /**
     * Does nothing once the activity is finishing; otherwise it dismisses the shared ProgressDlg
     * instance.
     */
    protected fun dismissProgressDlg() {
        if(activity != null && activity!!.isFinishing) {
            return
        }
        ProgressDlg.getInstance().dismiss()
    }

    /**
     * Skips showing the dialog while the activity is finishing, so it is not attached to a closing
     * window.
     */
    protected fun showProgressDlg(strResId: Int) {
        if (isFinishing) {
            return
        }
        val msg = resources.getString(strResId)
        ProgressDlg.getInstance().show(this, msg, true)
    }

    private fun initView() {}

    /**
     * Listens for system-dialog close broadcasts to learn that the user pressed Home or opened
     * recent apps, which onKeyDown may not report.
     */
    private inner class KeyDownEventReceriver : BroadcastReceiver() {
        private val SYSTEM_DIALOG_REASON_KEY = "reason"
        private val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey" //按了home 键
        private val SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                // A broadcast without a reason extra is ignored.
                val reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY) ?: return
                if (reason == SYSTEM_DIALOG_REASON_HOME_KEY) {
                    isNeedAlarm = false
                }
                if (reason == SYSTEM_DIALOG_REASON_RECENT_APPS) {
                    isNeedAlarm = false
                }
            }
        }
    }

}
