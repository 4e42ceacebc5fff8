/*
 * A fragment that signs a user in with phone number and password, or through Weixin or Alipay,
 * then stores the returned tokens and closes its host activity. Taps on the views go either to
 * LoginPresenter, to the activity-scoped LoginViewModel (back and the third-party icons), or to
 * other activities. Results come back through the ILoginView and IWxApiView callbacks, and all
 * success paths meet in processLoginSuc. On the Alipay path, auth info from the server goes
 * through a blocking AuthTask on a worker thread, and aliHandler brings the outcome back before
 * loginByAlipay is called. findView must run before setListener, and initData must run before any
 * presenter call.
 */
package com.zenvavia.jmsmk.module.account.login.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.alipay.sdk.app.AuthTask
import com.gyf.immersionbar.ImmersionBar
import com.zenvavia.jmsmk.Const
import com.zenvavia.jmsmk.R
import com.zenvavia.jmsmk.common.Common
import com.zenvavia.jmsmk.databinding.ActivityLoginBinding
import com.zenvavia.jmsmk.eventbus.LoginSucEvent
import com.zenvavia.jmsmk.module.account.forgotpwd.view.ForgotPwdActivity
import com.zenvavia.jmsmk.module.account.login.presenter.ILoginPresenter
import com.zenvavia.jmsmk.module.account.login.presenter.LoginPresenter
import com.zenvavia.jmsmk.module.account.login.presenter.LoginViewModel
import com.zenvavia.jmsmk.module.account.reg.view.BindPhoneNumActivity
import com.zenvavia.jmsmk.module.account.reg.view.RegAccActivity
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity
import com.zenvavia.jmsmk.module.pay.ali.AuthResult
import com.zenvavia.jmsmk.module.tool.WebViewTokenHelper
import com.zenvavia.jmsmk.net.http.bean.AlipayLoginBean
import com.zenvavia.jmsmk.net.http.bean.WeixinLoginBean
import com.zenvavia.jmsmk.net.http.bean.resp.GetAlipayAuthResp
import com.zenvavia.jmsmk.net.http.bean.resp.ThirdPartyLoginResp
import com.zenvavia.jmsmk.net.http.bean.resp.TokenResp
import com.zenvavia.jmsmk.util.DeviceUtil
import com.zenvavia.jmsmk.util.StringUtils
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences
import com.zenvavia.jmsmk.widget.ProgressDlg
import com.zenvavia.jmsmk.widget.Toaster
import com.zenvavia.jmsmk.wxapi.presenter.IWxApiPresenter
import com.zenvavia.jmsmk.wxapi.presenter.WxApiPresenter
import com.zenvavia.jmsmk.wxapi.view.IWxApiView
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the view for both presenters, which call back into the onXxxSuc and onXxxFail methods
 * below.
 */
class LoginByPwdFragment : Fragment(), ILoginView, IWxApiView {
    private var viewStatusBar: View? = null
    private var ivBack: ImageView? = null
    private var btnLogin: Button? = null
    private var btn_oneKeyLogin: Button? = null
    private var etPhoneNum: EditText? = null
    private var etPwd: EditText? = null
    private var tvReg: TextView? = null
    private var tvSmsLogin: TextView? = null
    private var chkPrivacyPolicy: CheckBox? = null
    private var tvForgotPwd: TextView? = null
    private var ivWeixin: ImageView? = null
    private var ivAlipay: ImageView? = null
    private var tvVerCodeLogin: TextView? = null

    private var tvProtocol: TextView? = null
    private var tvPrivacy: TextView? = null

    private var iLoginPresenter: ILoginPresenter? = null
    private var iWxApiPresenter: IWxApiPresenter? = null
    private var wxApi: IWXAPI? = null

    /**
     * Scoped to the host activity, so its LiveData fields are shared with whatever else observes
     * them there; this fragment only writes to them.
     */
    val mViewModel: LoginViewModel by activityViewModels()

    /**
     * These codes go to the host activity's startActivityForResult, so the results arrive in the
     * activity's onActivityResult and not in this fragment.
     */
    private val REQ_CODE_SMS_LOGIN = 10001
    private val REQ_CODE_WX_BIND_MOBILE = 10002
    private val REQ_CODE_REG_ACC = 10003

    private var isWxLoginClick = false

    /**
     * Starts true, can be overridden by the host intent in initData, and is set to false by most
     * navigation taps.
     */
    private var isNeedAlarm = true

    lateinit var mViewBinding : ActivityLoginBinding

    companion object {
        fun getInstance(): LoginByPwdFragment {
            return LoginByPwdFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent; Android attaches the returned root to the container itself.
        mViewBinding = ActivityLoginBinding.inflate(layoutInflater)
        return mViewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Pads the toolbar to sit under the status bar, since the layout fits system windows.
        ImmersionBar
            .with(this, false)
            .fitsSystemWindows(true)
            .statusBarView(mViewBinding.toolbar)
            .init()

        // setListener dereferences every view with !!, so the views must be looked up first, and
        // login() needs the presenters that initData creates.
        findView()
        initData()
        setListener()
    }

    private fun findView() {
        // Views are looked up by id under the binding root; an id missing from the layout leaves
        // null, and setListener then throws.
        viewStatusBar = mViewBinding.root.findViewById(R.id.toolbar)
        ivBack = mViewBinding.root.findViewById(R.id.iv_back)
        tvReg = mViewBinding.root.findViewById(R.id.tv_register)
        btnLogin = mViewBinding.root.findViewById(R.id.btn_login)
        tvSmsLogin = mViewBinding.root.findViewById(R.id.tv_sms_login)
        etPhoneNum = mViewBinding.root.findViewById(R.id.et_phone_num)
        etPwd = mViewBinding.root.findViewById(R.id.et_pwd)
        tvForgotPwd = mViewBinding.root.findViewById(R.id.tv_forgot_pwd)
        chkPrivacyPolicy = mViewBinding.root.findViewById(R.id.chk_rule)
        tvVerCodeLogin = mViewBinding.root.findViewById(R.id.tv_sms_login)
        tvProtocol = mViewBinding.root.findViewById(R.id.tv_protocol)
        ivWeixin = mViewBinding.root.findViewById(R.id.iv_weixin)
        ivAlipay = mViewBinding.root.findViewById(R.id.iv_alipay)

        tvPrivacy = mViewBinding.root.findViewById(R.id.tv_privacy)
    }

    private fun initView() {
    }

    private fun setListener() {
        ivBack!!.setOnClickListener {
            isNeedAlarm = false

            // Back does not finish the activity: it writes 0 to the shared loginModel and leaves
            // the reaction to its observers.
            mViewModel.loginModel.value = 0
        }
        tvReg!!.setOnClickListener {
            isNeedAlarm = false

            val intent = Intent(activity, RegAccActivity::class.java)
            requireActivity().startActivityForResult(intent, REQ_CODE_REG_ACC)
        }
        tvSmsLogin!!.setOnClickListener {
            isNeedAlarm = false

            val intent = Intent(activity, SmsLoginActivity::class.java)
            activity?.startActivityForResult(intent, REQ_CODE_SMS_LOGIN)
        }
        btnLogin!!.setOnClickListener {
            isNeedAlarm = false
            login()
        }



        // The button's enabled state follows the checkbox only after the first change; its initial
        // state comes from the layout.
        chkPrivacyPolicy!!.setOnCheckedChangeListener { buttonView, isChecked ->
            btnLogin!!.isEnabled = isChecked
        }
        
        tvProtocol!!.setOnClickListener { // 《用户协议》点击跳转WebBrowserActivity
            isNeedAlarm = false
            val intent =
                Intent(activity, WebBrowserActivity::class.java)
            intent.putExtra("url", Const.WebPageUrl.userProtocol())
            startActivity(intent)
        }

        tvPrivacy!!.setOnClickListener {
            val intent2Pri =
                Intent(activity, WebBrowserActivity::class.java)
            intent2Pri.putExtra("url", Const.WebPageUrl.privacyClause())
            startActivity(intent2Pri)
        }

        tvForgotPwd!!.setOnClickListener {
            isNeedAlarm = false
            val intent =
                Intent(activity, ForgotPwdActivity::class.java)
            startActivity(intent)
        }
        ivWeixin!!.setOnClickListener {
            // The checkbox listener only disables the login button, so the icons check the box
            // themselves before doing anything.
            if (!chkPrivacyPolicy!!.isChecked) {
                showToast("请阅读《用户协议》并同意")
                return@setOnClickListener
            }

            isNeedAlarm = false
            // postValue delivers 1 to observers later on the main thread; no Weixin request starts
            // in this fragment.
            mViewModel.threadLoginType.postValue(1)
        }
        ivAlipay!!.setOnClickListener {
            if (!chkPrivacyPolicy!!.isChecked) {
                showToast("请阅读《用户协议》并同意")
                return@setOnClickListener
            }
            isNeedAlarm = false
            mViewModel.threadLoginType.postValue(2)
        }
    }

    private fun login() {
        val phoneNum = etPhoneNum!!.text.toString()
        // Only the length is checked: "1380013800" (10 characters) is rejected, while any 11
        // characters pass to the presenter.
        if (phoneNum.length != 11) {
            showToast("请补全手机号码")
            return
        }
        val pwd = etPwd!!.text.toString()
        // Drops leading and trailing characters at or below the space character, so "  abc12345 "
        // becomes "abc12345" (8) and passes the length check; the trimmed value is what gets sent.
        val destPwd = pwd.trim { it <= ' ' }
        if (destPwd.length < 8 || destPwd.length > 20) {
            showToast(getString(R.string.pwd_fmt))
            return
        }
        if (!StringUtils.isLetterDigit(destPwd)) {
            showToast(getString(R.string.pwd_fmt))
            return
        }
        // Every failure callback below dismisses this dialog.
        showProgressDlg(resources.getString(R.string.logining))
        iLoginPresenter!!.login(phoneNum, destPwd)
    }


    private fun initData() {
        val activity = requireActivity()
        val intent = activity.intent
        // The extra is read only when present, so a host intent without it keeps the default of
        // true.
        if (intent.hasExtra("isNeedAlarm")) {
            isNeedAlarm = intent.getBooleanExtra("isNeedAlarm", true)
        }

        iLoginPresenter = LoginPresenter(this)
        iWxApiPresenter = WxApiPresenter(this)

    }


    override fun onLoginSuc(tokenResp: TokenResp) {
        // A response with a nonzero code is treated as a failure, and its message is shown to the
        // user.
        if (tokenResp.code == 0) {
            val data = tokenResp.data
            val userId = data.userId
            val accessToken = data.ngAccessToken
            val refreshToken = data.ngRefreshToken

            processLoginSuc(userId, accessToken, refreshToken)
        } else {
            dismissProgressDlg()
            showToast(tokenResp.msg)
        }
    }

    private fun processLoginSuc(userId: String, accessToken: String, refreshToken: String) {
        // The tokens are written to storage at once, before the delayed step in which other
        // components are told about them.
        SecureSharedPreferences.putString("userId", userId)
        SecureSharedPreferences.putString("ngAccessToken", accessToken)
        SecureSharedPreferences.putString("ngRefreshToken", refreshToken)

        //处理H5的token
        registerLocalstorage2URL(accessToken)
        // Waits 1500 ms before publishing the token and closing the activity. The stored token and
        // the WebView token registration are already done before this delay starts. If the
        // fragment is detached before the delay runs out, no activity is finished.
        val handler = Handler()
        handler.postDelayed({
            Common.ngAccessToken = accessToken
            EventBus.getDefault().post(LoginSucEvent(accessToken))
            activity?.let {
                // The result goes to whoever started the host activity, not to this fragment.
                it.setResult(Activity.RESULT_OK)
                it.finish()
            }
        }, 1500)
    }


    override fun onWeixinLoginSuc(weiXinLoginResp: ThirdPartyLoginResp) {
        if (weiXinLoginResp.code == 0) {
            // With code 0 but an empty ngAccessToken, the user is sent to BindPhoneNumActivity
            // with the openId instead of being logged in.
            if (TextUtils.isEmpty(weiXinLoginResp.data.ngAccessToken)) {

                val intent =
                    Intent(requireContext(), BindPhoneNumActivity::class.java)
                intent.putExtra("thirdPartyType", 3)
                intent.putExtra("openId", weiXinLoginResp.data.openId)
                requireActivity().startActivityForResult(intent, REQ_CODE_WX_BIND_MOBILE)
            } else {
                val data = weiXinLoginResp.data
                val userId = data.userId
                val accessToken = data.ngAccessToken
                //处理H5的token
                registerLocalstorage2URL(accessToken)
                val refreshToken = data.ngRefreshToken

                processLoginSuc(userId, accessToken, refreshToken)
            }
        } else {
            showToast(weiXinLoginResp.msg)
            dismissProgressDlg()
        }
    }

    //处理H5的token
    private fun registerLocalstorage2URL(accessToken: String) {
        // Hands the access token and the current host activity to the WebViewTokenHelper
        // singleton.
        WebViewTokenHelper.getInstance().regToken(activity, accessToken)
    }

    override fun onWeixinLoginFail(errMsg: String) {
        dismissProgressDlg()
        showToast(errMsg)
    }

    override fun onLoginFail(errMsg: String) {
        dismissProgressDlg()
        showToast(errMsg)
    }

    /**
     * Weixin chain: token and openId, then reqWxUserInfo, then onReqWxLoginSuc, then
     * loginByWeixin, then onWeixinLoginSuc. Without a presenter the chain stops here and nothing
     * is shown.
     */
    override fun onReqWxTokenOpenIdSuc(accessToken: String, openId: String) {
        if (iWxApiPresenter != null) {
            iWxApiPresenter!!.reqWxUserInfo(accessToken, openId)
        }
    }

    override fun onReqWxTokenOpenIdFail(errMsg: String) {
        dismissProgressDlg()
        showToast(errMsg)
    }

    /**
     * Passes the Weixin user data to the login presenter, whose result arrives in onWeixinLoginSuc
     * or onWeixinLoginFail.
     */
    override fun onReqWxLoginSuc(weiXinBean: WeixinLoginBean) {

        iLoginPresenter!!.loginByWeixin(weiXinBean)
    }

    override fun onReqWxLoginFail(errMsg: String) {
        dismissProgressDlg()
        showToast(errMsg)
    }

    override fun onGetAlipayAuthInfoSuc(getAlipayAuthResp: GetAlipayAuthResp) {
        if (getAlipayAuthResp.code == 0) {
            // The server's content string is passed unchanged as the auth parameter for the Alipay
            // SDK.
            val param = getAlipayAuthResp.data.content
            startAlipayLogin(param)
        } else {
            showToast(getAlipayAuthResp.msg)
        }
    }

    override fun onGetAlipayAuthInfoFail(errMsg: String) {
        showToast(errMsg)
    }

    override fun onAlipayLoginSuc(thirdPartyLoginResp: ThirdPartyLoginResp) {
        if (thirdPartyLoginResp.code == 0) {
            // Same split as the Weixin path, but thirdPartyType is 1 and the request code is
            // REQ_CODE_WX_BIND_MOBILE again.
            if (TextUtils.isEmpty(thirdPartyLoginResp.data.ngAccessToken)) {
                val intent =
                    Intent(requireContext(), BindPhoneNumActivity::class.java)
                intent.putExtra("thirdPartyType", 1)
                intent.putExtra("openId", thirdPartyLoginResp.data.openId)
                requireActivity().startActivityForResult(intent, REQ_CODE_WX_BIND_MOBILE)
            } else {
                val data = thirdPartyLoginResp.data
                val userId = data.userId
                val accessToken = data.ngAccessToken

                registerLocalstorage2URL(accessToken)

                val refreshToken = data.ngRefreshToken
                processLoginSuc(userId, accessToken, refreshToken)
            }
        } else {
            dismissProgressDlg()
            showToast(thirdPartyLoginResp.msg)
        }
    }

    override fun onAlipayLoginFail(errMsg: String) {
        dismissProgressDlg()
        showToast(errMsg)
    }

    /**
     * Tags the message sent from the auth thread so handleMessage can tell it apart from other
     * messages.
     */
    private val SDK_AUTH_FLAG = 2
    /**
     * Built while the fragment is constructed, so it runs on the Looper of that thread; this is
     * how the worker thread's result gets back to a thread that may touch views.
     */
    private val aliHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_AUTH_FLAG -> {
                    val obj = msg.obj
                    // The Alipay SDK returns its result as a string map, which AuthResult wraps
                    // for field access.
                    val authResult =
                        AuthResult(obj as Map<String?, String?>, true)
                    val resultStatus = authResult.resultStatus
                    val resultCode = authResult.resultCode

                    // 判断resultStatus 为“9000”且result_code为“200”则代表成功
                    if (TextUtils.equals(
                            resultStatus,
                            "9000"
                        ) && TextUtils.equals(resultCode, "200")
                    ) {
                        // The dialog appears only once authorization has succeeded;
                        // onAlipayLoginSuc or onAlipayLoginFail closes it.
                        showProgressDlg(R.string.logining)
                        val alipayLoginBean = AlipayLoginBean()
                        alipayLoginBean.authCode = authResult.authCode
                        // The auth code is sent together with this device's id from DeviceUtil.
                        alipayLoginBean.deviceId = DeviceUtil.getDeviceId()

                        iLoginPresenter!!.loginByAlipay(alipayLoginBean)
                    } else {
                        // 其他状态值则为授权失败
                        Toaster.show(activity, "授权失败")
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun startAlipayLogin(param: String) {
        // authV2 blocks until the Alipay flow ends, so it runs on its own thread and not on the
        // main thread.
        val loginRunnable = Runnable {
            // 构造AuthTask 对象
            val authTask = AuthTask(activity)
            // 调用授权接口，获取授权结果
            val result = authTask.authV2(param, true)
            val msg = Message()
            msg.what = SDK_AUTH_FLAG
            msg.obj = result
            // Hands the raw result map to aliHandler; nothing here touches the UI.
            aliHandler.sendMessage(msg)
        }

        // 在后台线程中调用授权
        val authThread = Thread(loginRunnable)
        authThread.start()
    }

    protected fun showToast(msg: String) {
        // requireContext throws if the fragment is no longer attached when a late callback
        // arrives.
        Toaster.show(requireContext(), msg)
    }


    protected fun dismissProgressDlg() {
        val activity = activity
        // The shared dialog is left alone only when the activity is finishing; with a null
        // activity it is still dismissed.
        if (activity != null && activity.isFinishing) {
            return
        }
        ProgressDlg.getInstance().dismiss()
    }


    protected fun showProgressDlg(strResId: Int) {
        // requireActivity throws if the fragment is detached, and a finishing activity gets no new
        // dialog.
        val activity = requireActivity()
        if (activity.isFinishing) {
            return
        }
        val title = resources.getString(strResId)
        ProgressDlg.getInstance().show(activity, title, true)
    }

    protected fun showProgressDlg(title: String?) {
        val activity = requireActivity()
        if (activity.isFinishing) {
            return
        }
        var destTitle = title
        // A null title falls back to the generic loading string.
        if (destTitle == null) {
            destTitle = resources.getString(R.string.loading)
        }
        ProgressDlg.getInstance().show(activity, destTitle, true)
    }
}
