/*
 * Lets the user pick a top-up amount and a payment method for the NFC card read earlier, takes the
 * payment, then asks the server to apply the recharge to that card. The pay button calls
 * requestRecharge, which sends an order through the shared view model and passes the returned
 * PayJsonBean to realPay. realPay chooses a path from the selected payment button: Alipay runs
 * AuthTask on a worker thread and reports back through a Handler, WeChat sends a PayReq and
 * resumes when UserDataUtils.wxResult emits, and rbJm goes straight on. Every path ends in
 * requestBusinessApply, which builds the apply request from the card data held in the view model
 * and posts a wrapped result and page state 4. The two selection fields, checkMoneyView and
 * checkPaymentMethod, drive both the request values and whether the pay button is enabled.
 */
package com.zenvavia.jmsmk.module.rechargenfc.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.alipay.sdk.app.AuthTask
import com.gyf.immersionbar.ImmersionBar
import com.zenvavia.jmsmk.Const
import com.zenvavia.jmsmk.R
import com.zenvavia.jmsmk.databinding.FragmentRealRechargeBinding
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity
import com.zenvavia.jmsmk.module.pay.ali.PayResult
import com.zenvavia.jmsmk.module.rechargenfc.viewmodel.RechargeNFCViewModel
import com.zenvavia.jmsmk.net.http.bean.resp.PayJsonBean
import com.zenvavia.jmsmk.net.http.bean.resp.RechargeResult
import com.zenvavia.jmsmk.net.http.bean.resp.RechargeWarpResult
import com.zenvavia.jmsmk.util.DeviceUtil
import com.zenvavia.jmsmk.util.UserDataUtils
import com.zenvavia.jmsmk.util.ext.GONE
import com.zenvavia.jmsmk.util.ext.VISIBLE
import com.zenvavia.jmsmk.widget.NFCPwdDialog
import com.zenvavia.jmsmk.widget.ProgressDlg
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class FragmentRealRecharge : Fragment() {

    private var _binding: FragmentRealRechargeBinding? = null
    /**
     * Throws if used after onDestroyView clears _binding, which is why most code here goes through
     * _binding?. instead.
     */
    private val binding get() = _binding!!
    /**
     * Null until an amount is tapped, and the pay button stays disabled while it is null.
     */
    var checkMoneyView: RadioButton? = null//支付金额
    /**
     * Set to rbJm by initData, so a payment method is always chosen once the view exists.
     */
    var checkPaymentMethod: RadioButton? = null//支付方式

    /**
     * Scoped to the host activity, so card data and page state are shared with the other fragments
     * of that activity.
     */
    val viewModel: RechargeNFCViewModel by activityViewModels()

    /**
     * Filled by the NFC card observer and sent as cardNo; it stays empty until that observer has
     * fired.
     */
    var publishNo = ""

    /**
     * Holds the WeChat order between sendReq and the wxResult callback; it is nulled before
     * paySuccess runs so a second emission does not apply the same order twice.
     */
    var payJsonBeanTemp: PayJsonBean? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRealRechargeBinding.inflate(inflater, container, false)
        val root: View = binding.root
        initData()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun initData() {
        val mImmersionBar = ImmersionBar.with(this, false)
        mImmersionBar.statusBarDarkFont(true)
        mImmersionBar.statusBarView(_binding?.vStatusBar)
        mImmersionBar.init()
        // Only the payment method gets a default; the amount is left unselected.
        changePaymentMethod(_binding?.rbJm)
        _binding?.ivBack?.setOnClickListener {
            // Page changes are made by posting a state number that the host activity observes.
            viewModel.pageState.postValue(1)
        }
        _binding?.rb50?.setOnClickListener {
            changeRadioButton(it as RadioButton)
        }
        _binding?.rb100?.setOnClickListener {
            changeRadioButton(it as RadioButton)
        }
        _binding?.rb200?.setOnClickListener {
            changeRadioButton(it as RadioButton)
        }
        _binding?.rb300?.setOnClickListener {
            changeRadioButton(it as RadioButton)
        }
        _binding?.rb500?.setOnClickListener {
            changeRadioButton(it as RadioButton)
        }
        _binding?.rbOther?.setOnClickListener {
            changeRadioButton(it as RadioButton)
            // Must run after changeRadioButton, because that method always hides llOtherNumber.
            _binding?.llOtherNumber?.let { view -> VISIBLE(view) }
        }
        _binding?.ivRechargeFlagDown?.setOnClickListener {
            _binding?.ivRechargeFlagDown?.let { view -> GONE(view) }
            _binding?.llOther?.let { view -> VISIBLE(view) }
            _binding?.ivRechargeFlagUp?.let { view -> VISIBLE(view) }
        }

        _binding?.ivRechargeFlagUp?.setOnClickListener {
            _binding?.ivRechargeFlagUp?.let { view -> GONE(view) }
            _binding?.llOther?.let { view -> GONE(view) }
            _binding?.ivRechargeFlagDown?.let { view -> VISIBLE(view) }
        }

        _binding?.rbJm?.setOnClickListener {
            changePaymentMethod(it as RadioButton)
        }

        _binding?.rbWx?.setOnClickListener {
            changePaymentMethod(it as RadioButton)
        }

        _binding?.rbAlipay?.setOnClickListener {
            changePaymentMethod(it as RadioButton)
        }

        // Any edit to the custom amount re-evaluates whether paying is allowed.
        _binding?.etMoney?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                changeBtnStatus()
            }

        })

        //开启支付判断
        _binding?.tvNoOpen?.setOnClickListener {
            startActivity(Intent(activity, WebBrowserActivity::class.java).apply {
                putExtra("url", Const.WebPageUrl.WEB_SERVER + "/openQRCode")
            })
        }

        _binding?.btnPay?.setOnClickListener {
            // Payment type "1" asks for a password first; the dialog's input goes to
            // requestRecharge, which adds it only when it is non-null.
            if (realPayType == "1") {
                NFCPwdDialog.showInputDialog(
                    requireActivity(),
                    object : NFCPwdDialog.OnInputListener {
                        override fun onInput(input: String?) {
                            requestRecharge(input)
                        }
                    })
            } else {
                requestRecharge()
            }
        }


        viewModel.nfcValidCardResultRespLiveData.observe(this) { respNFC ->
            if (respNFC != null) {
                publishNo = respNFC.cardBaseInfo.publishNo
                _binding?.tvNFCCardNumber?.text = "NO." + (respNFC.cardBaseInfo.publishNo)
                val resp =respNFC.cardBaseInfo.cardAppInfos.getOrNull(0)
                if (resp != null){
                    // Balance arrives in cents, so 12345 is shown as "123.45"; only the first card
                    // application is read.
                    _binding?.tvMoney?.text = String.format("%.2f", resp.balance / 100.0)
                }
            }
        }
        viewModel.openQrCodeCheckLiveData.observe(this) {
            // A value of 1 from the open check reveals the link that opens the web page behind
            // tvNoOpen.
            if (it != null && it == 1) {
                VISIBLE(binding.tvNoOpen)
            }
        }

        // The WeChat result arrives here rather than from sendReq, so the saved order is needed to
        // continue.
        UserDataUtils.wxResult.observe(viewLifecycleOwner) {
            it?.let {
                payJsonBeanTemp?.let { bean ->
                    payJsonBeanTemp = null
                    paySuccess(bean)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the check repeats after returning from the browser page.
        viewModel.openQrcodeCheck()
    }

    fun requestRecharge(pwd: String? = null) {
        val map = mutableMapOf<String, String>()
        map["cardNo"] = publishNo
        map["payType"] = realPayType
        // Yuan to cents: choosing rb50 sends "5000".
        map["rechargeAmount"] = (realMoney * 100).toString()
        if (realPayType == "1" && pwd != null) {
            map["password"] = pwd
        }

        viewModel.requestRechage(map) {
            realPay(it, map)
        }

    }

    private fun realPay(payJsonBean: PayJsonBean, map: Map<String, String>) {
        // Buttons are compared by identity, which matches the mapping in realPayType.
        when (checkPaymentMethod) {
            _binding?.rbAlipay -> {
                realAlipay(payJsonBean)
            }

            _binding?.rbWx -> {
                realWXPay(payJsonBean)
            }

            _binding?.rbJm -> {
                requestBusinessApply(payJsonBean)
            }
        }
    }


    //充值方式
    private val realPayType: String
        get() {
            // Alipay maps to "3", WeChat to "2", and anything else, including rbJm, to "1".
            return when (checkPaymentMethod) {
                _binding?.rbAlipay -> {
                    "3"
                }

                _binding?.rbWx -> {
                    "2"
                }

                else -> {
                    "1"
                }
            }

        }

    //充值金额
    private val realMoney: Int
        get() {
            return when (checkMoneyView) {
                _binding?.rb50 -> {
                    50
                }

                _binding?.rb100 -> {
                    100
                }

                _binding?.rb200 -> {
                    200
                }

                _binding?.rb300 -> {
                    300
                }

                _binding?.rb500 -> {
                    500
                }

                else -> {
                    // Any other selection, rbOther included, reads the custom field as a whole
                    // number of yuan.
                    _binding?.etMoney?.text.toString().toInt()
                }
            }
        }

    private fun changeRadioButton(radioButton: RadioButton?) {
        // Selection is managed by hand: the old button is unchecked before the new one is stored,
        // so only one amount stays checked.
        checkMoneyView?.isChecked = false
        checkMoneyView = radioButton
        checkMoneyView?.isChecked = true
        // Hides the custom field for every amount; the rbOther listener shows it again afterwards.
        _binding?.llOtherNumber?.let { GONE(it) }
        changeBtnStatus()
    }

    private fun changePaymentMethod(radioButton: RadioButton?) {
        checkPaymentMethod?.isChecked = false
        checkPaymentMethod = radioButton
        checkPaymentMethod?.isChecked = true
        changeBtnStatus()
    }

    private fun changeBtnStatus() {
        // Enabled only with an amount and a method chosen, rbOther not paired with a blank field,
        // and a filled field not negative; for example, rb100 with a blank field is enabled, while
        // rbOther with a blank field is not.
        _binding?.btnPay?.isEnabled = (checkMoneyView != null) &&
                !(checkMoneyView == _binding?.rbOther && _binding?.etMoney?.text?.isBlank() == true) &&
                !(_binding?.etMoney?.text?.isBlank() == false && _binding?.etMoney?.text.toString()
                    .toInt() < 0) && checkPaymentMethod != null
    }

    /* 支付宝订单 */
    fun realAlipay(payJsonBean: PayJsonBean) {
        // authV2 blocks, so it runs on a new thread, and its result plus the order travel to the
        // Handler in one Message.
        Thread {
            val authTask = AuthTask(requireActivity())
            val result = authTask.authV2(payJsonBean.sdkInfo, true)
            val message = Message()
            message.what = SDK_PAY_FLAG
            message.obj = result
            val bundle = Bundle()
            bundle.putSerializable("payJsonBean", payJsonBean)
            message.data = bundle
            mHandlerAlipayBySDK.sendMessage(message)
        }.start()
    }

    val SDK_PAY_FLAG = 19
    /**
     * Built with no Looper argument, so messages are handled on the thread that created the
     * fragment, where requireActivity and Toast are used.
     */
    private val mHandlerAlipayBySDK: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    val payJsonBean = msg.data.getSerializable("payJsonBean") as PayJsonBean?
                    @Suppress("UNCHECKED_CAST")
                    val payResult: Map<String?, String?> = msg.obj as Map<String?, String?>
                    val result = PayResult(payResult)
                    val resultStatus1 = result.resultStatus
                    // Only status "9000" counts as paid; every other status shows the memo
                    // returned by the SDK.
                    if (TextUtils.equals(resultStatus1, "9000")) {
                        paySuccess(payJsonBean)
                    } else {
                        Toast.makeText(requireActivity(), result.memo, Toast.LENGTH_LONG)
                            .show()
                    }
                }
                else -> {}
            }
        }
    }

    private fun realWXPay(payJsonBean: PayJsonBean) {
        // Saved so the wxResult observer can finish the recharge once WeChat reports back.
        payJsonBeanTemp = payJsonBean
        val req = PayReq()
        req.appId = "WX_APP_ID_PLACEHOLDER"
        req.partnerId = payJsonBean.partnerId
        req.prepayId = payJsonBean.prepayId
        req.nonceStr = payJsonBean.nonceStr
        req.timeStamp = payJsonBean.timeStamp
        req.packageValue = payJsonBean.wxPackage
        req.sign = payJsonBean.sign
        val msgApi = WXAPIFactory.createWXAPI(
            activity, "WX_APP_ID_PLACEHOLDER"
        )
        msgApi.registerApp("WX_APP_ID_PLACEHOLDER")
        msgApi.sendReq(req)
    }

    protected fun showProgressDlg(title: String?) {
        // Does nothing while the activity is finishing; a null title falls back to the loading
        // string.
        if (activity?.isFinishing == true) {
            return
        }
        var title = title
        if (title == null) {
            title = resources.getString(R.string.loading)
        }
        ProgressDlg.getInstance().show(activity, title, true)
    }

    protected fun dismissProgressDlg() {
        if (activity?.isFinishing == true) {
            return
        }
        ProgressDlg.getInstance().dismiss()
    }

    private fun paySuccess(payJsonBean: PayJsonBean?) {
        // The shared end step for Alipay and WeChat after the payment has been confirmed.
        requestBusinessApply(payJsonBean)
    }

    private fun requestBusinessApply(payJsonBean: PayJsonBean?) {
        //获取前面接口数据
        val cardAppInfo =
            viewModel.nfcValidCardResultRespLiveData.value?.cardBaseInfo?.cardAppInfos?.getOrNull(0)
        // Reads the card state stored in the view model earlier, not the order, so a card must
        // have been read before this runs.
        val balance = cardAppInfo?.balance!!.toString()
        // 应用编码：卡片为空时取订单的，仍为空则用默认值
        val appCode = cardAppInfo!!.appCode.ifEmpty { payJsonBean?.appCode ?: "" }.ifEmpty { "0105" }

        //本地过度字段，最后传出去
        val map = mutableMapOf<String, String>()

        map["balance"] = balance
        map["deviceId"] = DeviceUtil.getDeviceId()
        // Sent blank; tradeId is filled in only after the server replies.
        map["oldPublishNo"] = ""
        map["payOrderNo"] = payJsonBean?.payOrderNo!!
        map["physicalNo"] = viewModel.nfcValidCardResultRespLiveData.value?.cardBaseInfo?.physicalNo!!
        map["publishNo"] = viewModel.nfcValidCardResultRespLiveData.value?.cardBaseInfo?.publishNo!!
        // Recomputed from the current selection, so the amount is read again at apply time rather
        // than taken from the earlier order map.
        map["rechargeAmount"] = "${realMoney * 100}"
        map["remark"] = ""
        map["tradeId"] = ""
        map["appCode"] = appCode
        Log.e("NFC",map.toString())
        viewModel.requestBusinessApply(map as Map<String, String>) {
            val rechargeResult =
                RechargeResult(
                    payJsonBean?.goodsName!!,
                    map["payOrderNo"]!!,
                    payJsonBean!!.tradeTime,
                    map["publishNo"]!!,
                    realMoney.toString(),
                    when (checkPaymentMethod) {
                        // The method label shown in the result follows the same button comparison
                        // as realPayType.
                        _binding?.rbAlipay -> "支付宝"
                        _binding?.rbWx -> "微信"
                        else -> "i荆门电子钱包"
                    }
                )
            // Writes the server's tradeId into the same request map before it is wrapped with the
            // result.
            map["tradeId"] = it.tradeId
            val rechargeResult2 = RechargeWarpResult(it, rechargeResult, map)
            viewModel.rechargeWarpResult.postValue(rechargeResult2)
            // Posted after the result, so whatever observes the page switch can already find
            // rechargeWarpResult set.
            viewModel.pageState.postValue(4)
        }
    }
}
