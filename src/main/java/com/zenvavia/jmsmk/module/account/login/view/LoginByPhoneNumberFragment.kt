/*
 * Shows a one-tap phone-number login screen built on the gateway authentication SDK, with buttons
 * that hand other login choices to the activity-scoped LoginViewModel. onViewCreated runs initSDK
 * before initView, so the helper and its token listener exist before any button can call
 * getLoginToken. Tapping the phone-login button with the agreement box checked attaches the
 * listener, requests a token and shows a spinner. The listener's callbacks hide the spinner, and a
 * '600000' result posts the token to oneKeyToken and closes the SDK page.
 */
package com.zenvavia.jmsmk.module.account.login.view

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.itxca.spannablex.activateClick
import com.itxca.spannablex.plus
import com.itxca.spannablex.spannable
import com.zenvavia.jmsmk.Const
import com.zenvavia.jmsmk.R
import com.zenvavia.jmsmk.databinding.FragmentLoginByPhoneNumberBinding
import com.zenvavia.jmsmk.module.account.login.presenter.LoginViewModel
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity
import com.zenvavia.jmsmk.util.ext.showToast
import com.zenvavia.jmsmk.widget.ProgressDlg
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet

class LoginByPhoneNumberFragment : Fragment() {

    lateinit var mViewBinding: FragmentLoginByPhoneNumberBinding
    /**
     * Shared with the host activity, so values posted here (loginModel, threadLoginType,
     * oneKeyToken) reach observers outside this fragment.
     */
    val mViewModel by activityViewModels<LoginViewModel>()

    /**
     * Set in initSDK; the !! uses in later methods and callbacks rely on initSDK having run first.
     */
    private var mPhoneNumberAuthHelper: PhoneNumberAuthHelper? = null
    private var mTokenResultListener: TokenResultListener? = null
    /**
     * Created lazily by showLoadingDialog and reused on later calls; hideLoadingDialog tolerates
     * it still being null.
     */
    private var mProgressDialog: ProgressDialog? = null

    companion object {
        fun getInstance(): LoginByPhoneNumberFragment = LoginByPhoneNumberFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; the fragment framework attaches the returned root.
        mViewBinding = FragmentLoginByPhoneNumberBinding.inflate(layoutInflater)
        return mViewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSDK()
        initView()
    }

    private fun initView() {
        mViewBinding.cbAgreement.setOnCheckedChangeListener{ _, _-> }
        // postValue delivers 2 to loginModel observers later on the main thread, not
        // synchronously.
        mViewBinding.btnOther.setOnClickListener { mViewModel.loginModel.postValue(2) }
        mViewBinding.btnPhoneNumberLogin.setOnClickListener {
            // Each login entry point is gated on the agreement checkbox; an unchecked box shows a
            // toast and returns before any token request or post.
            if (!mViewBinding.cbAgreement.isChecked) {
                showToast("请先勾选隐私协议")
                return@setOnClickListener
            }
            // 5000 is passed as the time argument of the SDK's getLoginToken.
            getLoginToken(5000)
        }
        mViewBinding.ivWeixin.setOnClickListener {
            if (!mViewBinding.cbAgreement.isChecked) {
                showToast("请先勾选隐私协议")
                return@setOnClickListener
            }
            // threadLoginType tells the two third-party buttons apart: 1 here, 2 for ivAlipay.
            mViewModel.threadLoginType.postValue(1)
        }
        mViewBinding.ivAlipay.setOnClickListener {
            if (!mViewBinding.cbAgreement.isChecked) {
                showToast("请先勾选隐私协议")
                return@setOnClickListener
            }
            mViewModel.threadLoginType.postValue(2)
        }
        // The text is five spans joined with plus: grey plain parts and two 0xFFC54E4E links. Each
        // link opens WebBrowserActivity with its URL under the 'url' extra.
        mViewBinding.tvAgreementTxt.activateClick(false).setText(
            ("使用本机号码一键登录代表已阅读同意".spannable {
                color("#999999")
            } +
            ("《用户注册协议》").spannable {
                clickable(0xFFC54E4E.toInt()) { _, _ ->
                    startActivity(
                        Intent(activity, WebBrowserActivity::class.java)
                            .putExtra("url", Const.WebPageUrl.userProtocol())
                    )
                }
            } +
            ("和").spannable {
                color("#999999")
            } +
            ("《隐私权政策》").spannable {
                clickable(0xFFC54E4E.toInt()) { _, _ ->
                    startActivity(
                        Intent(activity, WebBrowserActivity::class.java)
                            .putExtra("url", Const.WebPageUrl.privacyClause()))
                }
            } +
            ("并使用本机号码登录").spannable {
                color("#999999")
            })
        )
    }
    /**
     * Skips dismissal only when an attached activity is finishing; a null activity still reaches
     * the dismiss call.
     */
    protected fun dismissProgressDlg() {
        if (activity != null && activity!!.isFinishing) {
            return
        }
        ProgressDlg.getInstance().dismiss()
    }
    /**
     * Uses requireActivity, so calling this while detached throws IllegalStateException rather
     * than returning.
     */
    protected fun showProgressDlg(strResId: Int) {
        if (requireActivity().isFinishing) {
            return
        }
        val strCon = resources.getString(strResId)
        ProgressDlg.getInstance().show(requireActivity(), strCon, true)
    }

    private fun initSDK() {
        mTokenResultListener = object : TokenResultListener {
            // Receives the SDK's JSON string; the spinner is hidden before parsing, and any parse
            // exception is only printed.
            override fun onTokenSuccess(s: String) {
                hideLoadingDialog()
                try {
                    val tokenRet = TokenRet.fromJson(s)
                    if ("600001" == tokenRet.code) {
                    }
                    // Only code '600000' forwards the token. The listener is then detached, so
                    // later SDK callbacks stop reaching this object until getLoginToken sets it
                    // again.
                    if ("600000" == tokenRet.code) {
                        getResultWithToken(tokenRet.token)
                        mPhoneNumberAuthHelper!!.setAuthListener(null)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Hides both this fragment's spinner and the SDK page's loading state and shows msg
            // when present. The page is closed even if parsing throws, because the final
            // quitLoginPage sits outside the try.
            override fun onTokenFailed(s: String) {
                hideLoadingDialog()
                mPhoneNumberAuthHelper!!.hideLoginLoading()
                try {
                    val tokenRet = TokenRet.fromJson(s)
                    if (tokenRet != null && tokenRet.msg != null) {
                        showToast(tokenRet.msg)
                    }
                    mPhoneNumberAuthHelper!!.quitLoginPage()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mPhoneNumberAuthHelper!!.quitLoginPage()
            }
        }

        // The listener is passed at creation; getLoginToken sets it again because a success clears
        // it.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(
            requireContext(), mTokenResultListener
        )
        mPhoneNumberAuthHelper!!.reporter.setLoggerEnable(true)
        mPhoneNumberAuthHelper!!.setAuthSDKInfo("YOUR_AUTH_SDK_INFO")
        // The SDK page's privacy links reuse the two URLs and the grey and red colors of the
        // fragment's own agreement text, so both screens show the same terms.
        val authUIConfigBuilder = AuthUIConfig
            .Builder()
            .setAppPrivacyOne("《用户注册协议》", Const.WebPageUrl.userProtocol())
            .setAppPrivacyTwo("《隐私权政策》", Const.WebPageUrl.privacyClause())
            .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#C54E4E"))
            .setPrivacyConectTexts(arrayOf("、", "和"))
            .setWebNavColor(Color.parseColor("#ffffff"))
            .setWebNavTextColor(Color.parseColor("#000000"))
            .setWebNavReturnImgDrawable(context?.resources?.getDrawable(R.drawable.icon_back))
            .setPrivacyOperatorIndex(2)
            .setPrivacyState(false)
            .setLightColor(true)
            .setNavHidden(true)
            .setStatusBarColor(Color.parseColor("#ffffff"))
            .setSwitchAccHidden(true)
            .setNavReturnHidden(true)
            .setLogoWidth(80)
            .setLogoHeight(80)
            .setLogoImgPath("ic_launcher")
            .setLogBtnText("本机号码一键注册/登录")
            .setLogoImgDrawable(context?.resources?.getDrawable(R.drawable.ic_jm))
            .setLogBtnBackgroundDrawable(context?.resources?.getDrawable(R.drawable.selector_v3_btn_bg))
            .setLogBtnMarginLeftAndRight(15)
            .setSloganTextSizeDp(18)
            .setNumberSizeDp(30)
            .setCheckedImgDrawable(context?.resources?.getDrawable(R.drawable.icon_checkbox_style1_selected))
            .setUncheckedImgDrawable(context?.resources?.getDrawable(R.drawable.icon_checkbox_style1_selected_false))

        // The UI config is applied here, before any getLoginToken call opens the page; the
        // onViewCreated order guarantees that.
        mPhoneNumberAuthHelper!!.setAuthUIConfig(authUIConfigBuilder.create())
    }

    /**
     * Posts the possibly null token to oneKeyToken for the view model's observers, then closes the
     * SDK page.
     */
    fun getResultWithToken(token: String?) {
        mViewModel.oneKeyToken.postValue(token)
        mPhoneNumberAuthHelper!!.quitLoginPage()
    }

    fun showLoadingDialog(hint: String?) {
        if(mProgressDialog == null){
            mProgressDialog = ProgressDialog(requireContext())
            mProgressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        }
        mProgressDialog!!.setMessage(hint)
        mProgressDialog!!.setCancelable(true)
        mProgressDialog!!.show()
    }

    fun hideLoadingDialog() {
        mProgressDialog?.dismiss()
    }

    /**
     * The listener is reattached on every call since a prior success set it to null. The spinner
     * appears after the request starts, and both token callbacks hide it.
     */
    fun getLoginToken(time: Int) {
        mPhoneNumberAuthHelper!!.setAuthListener(mTokenResultListener)
        mPhoneNumberAuthHelper!!.getLoginToken(requireContext(),time)
        showLoadingDialog("正在唤起授权页")
    }
}
