/*
 * Runs the card "write again" screen: it reads a tapped card through the view model's IsoDep
 * connection, asks the server to validate the card, then relays server-issued commands to the card
 * round by round until the server reports completion. Control runs from a UID or a button press
 * through checkNFCUID, validCard, budeng and requestBusinessApply into rechargeNFCCard, which
 * calls itself via doBusinessApply while nextStep is not -1. The view model is activity-scoped, so
 * the tag connection, the handler and the LiveData are shared with other fragments of the same
 * activity. Binding is cleared in onDestroyView, so asynchronous callbacks reach views through
 * _binding.
 */
package com.zenvavia.jmsmk.module.rechargenfc.fragment

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle

import com.gyf.immersionbar.ImmersionBar
import com.zenvavia.jmsmk.Const
import com.zenvavia.jmsmk.databinding.FragmentWriteAgainNFCBinding
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity
import com.zenvavia.jmsmk.module.rechargenfc.viewmodel.RechargeNFCViewModel
import com.zenvavia.jmsmk.net.http.bean.resp.CardAppInfo
import com.zenvavia.jmsmk.net.http.bean.resp.DoBusinessApplyBean
import com.zenvavia.jmsmk.net.http.bean.resp.NFCValidCardResultResp
import com.zenvavia.jmsmk.net.http.bean.resp.VaildCardInstructionResp
import com.zenvavia.jmsmk.util.DeviceUtil
import com.zenvavia.jmsmk.util.ext.GONE
import com.zenvavia.jmsmk.util.ext.VISIBLE

class FragmentWriteAgainNFC : Fragment() {

    /**
     * Bound to the hosting activity, so mIsoDep, nfcHandler and the LiveData are the instances the
     * activity and sibling fragments fill.
     */
    private val viewModel: RechargeNFCViewModel by activityViewModels()

    private var _binding: FragmentWriteAgainNFCBinding? = null

    /**
     * Only assigned in the SecurityException path of the button handler; until then onDestroyView
     * has nothing to disable.
     */
    var mNfcAdapter: NfcAdapter? = null

    /**
     * Valid only between onCreateView and onDestroyView; code that may run later uses _binding
     * with safe calls instead.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentWriteAgainNFCBinding.inflate(inflater, container, false)
        val root: View = binding.root

        initData()

        return root
    }

    private fun initData() {
        ImmersionBar.with(this, false).run {
            statusBarDarkFont(true)
            statusBarView(_binding?.vStatusBar)
            init()
        }

        // Starts in the pending state; rechargeNFCCard swaps these two panels once the server
        // reports completion.
        binding.llWriteAgain.VISIBLE()
        binding.llWriteSucc.GONE()

        // Each UID posted to the view model restarts the whole validation and write flow.
        viewModel.uidMutableResult.observe(this) {
            checkNFCUID(it)
        }

        binding.tvGoWriteAgainList.setOnClickListener {
            val intent = Intent(activity, WebBrowserActivity::class.java)
            // 补充记录
            intent.putExtra(
                "url", Const.WebPageUrl.rechargeRecord()
            )
            startActivity(intent)
        }

        binding.btnBudeng.setOnClickListener {
            // Disabled to block repeated taps while the exchange runs; the only place that enables
            // it again is the completion branch of rechargeNFCCard.
            binding.btnBudeng.isEnabled = false
            try {
                if (viewModel.mIsoDep != null && viewModel.mIsoDep!!.isConnected) {
                    // Replays the flow with the last UID the view model holds, reusing the open
                    // tag connection.
                    checkNFCUID(viewModel.uidMutableResult.value!!)
                }
            } catch (e: SecurityException) {
                e.printStackTrace()
                // If the tag handle can no longer be used, foreground dispatch is registered again
                // so the next tap of the card is delivered to this activity.
                mNfcAdapter = NfcAdapter.getDefaultAdapter(requireActivity())
                enableNfc(requireActivity())
            }
        }

        binding.ivBack.setOnClickListener {
            // This fragment only posts the page value; switching pages is left to whoever observes
            // pageState.
            viewModel.pageState.postValue(1)
        }

        viewModel.nfcValidCardResultRespLiveData.observe(this) {
            if (null != it) {
                _binding?.tvNFCCardNumber?.text =
                    "NO." + it.cardBaseInfo.publishNo

                it.cardBaseInfo.cardAppInfos.getOrNull(0)?.let { cardAppInfo ->
                    _binding?.tvMoney?.text =
                        String.format("%.2f", cardAppInfo.balance / 100.0)
                    _binding?.tvBigMoney?.text =
                        "￥" + String.format("%.2f", cardAppInfo.rechargeAmount / 100.0)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        val act = activity
        // Foreground dispatch may only be disabled while the activity is resumed, so the call is
        // skipped otherwise.
        if (act != null && act.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            mNfcAdapter?.disableForegroundDispatch(act)
        }

        _binding = null
    }

    fun enableNfc(activity: Activity) {
        if (null != mNfcAdapter) {
            // With NFC switched off, nothing is registered.
            if (!mNfcAdapter!!.isEnabled) {
                //未开启NFC功能
            } else {
                val pendingIntent: PendingIntent =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PendingIntent.getActivity(
                            activity, 0,
                            Intent(activity, activity.javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                            PendingIntent.FLAG_MUTABLE
                        )
                    } else {
                        PendingIntent.getActivity(
                            activity, 0,
                            Intent(activity, activity.javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                            0
                        )
                    }
                // Null filters and tech lists send every discovered tag to this activity.
                mNfcAdapter?.enableForegroundDispatch(activity, pendingIntent, null, null)
            }
        }
    }

    /**
     * 扫码complete
     */
    private fun checkNFCUID(uid: String) {
        // The server returns commands; each is sent to the card, and its response is stored in
        // result. A null response leaves that command's result unchanged.
        viewModel.checkNFCUID(uid) {
            for (command in it.commands) {
                val s = viewModel.nfcHandler?.sendCommand(
                    viewModel.mIsoDep, command.command
                )
                if (null != s) {
                    command.result = s
                }
            }
            System.out.print(it.commands)

            // Posting the validation result also refreshes the card number and amount labels
            // through the observer in initData.
            viewModel.validCard(
                uid,
                it.commands,
                it.nextStep
            ) { bean ->
                viewModel.nfcValidCardResultRespLiveData.postValue(bean)
                val cardAppInfoFirst = bean?.cardBaseInfo?.cardAppInfos?.getOrNull(0)
                // Without a tradeId on the first app entry, there is no pending record to write,
                // so the user is asked to change cards.
                if (null == bean || null == cardAppInfoFirst || null == cardAppInfoFirst.tradeId) {
                    Toast.makeText(requireActivity(), "不存在补登信息，请切换卡片", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    // 获取成功，开始交换指令
                    budeng(bean, cardAppInfoFirst)
                }
            }
        }
    }

    /**
     * Builds the business-apply parameters from the validated card and hands the server's first
     * command round to rechargeNFCCard.
     */
    fun budeng(
        bean: NFCValidCardResultResp, cardAppInfoFirst: CardAppInfo
    ) {
        val mutableMap = mutableMapOf<String, String>()
        mutableMap["balance"] = cardAppInfoFirst.balance.toString()
        mutableMap["deviceId"] = DeviceUtil.getDeviceId()
        mutableMap["oldPublishNo"] = ("")
        mutableMap["payOrderNo"] = bean.payOrderNo
        mutableMap["physicalNo"] = bean.cardBaseInfo.physicalNo
        mutableMap["publishNo"] = bean.cardBaseInfo.publishNo
        mutableMap["rechargeAmount"] = cardAppInfoFirst.rechargeAmount.toString()
        mutableMap["remark"] = ""
        mutableMap["tradeId"] = cardAppInfoFirst.tradeId

        // An empty appCode falls back to a fixed default.
        var appCode = cardAppInfoFirst.appCode
        if (appCode.isEmpty()) {
            appCode = "0105"
        }
        mutableMap["appCode"] = appCode

        Log.e("NFC", mutableMap.toString())

        viewModel.requestBusinessApply(mutableMap) {
            rechargeNFCCard(
                it, mutableMap
            )
        }
    }

    private fun rechargeNFCCard(
        bean: VaildCardInstructionResp,
        mutableMap: MutableMap<String, String>
    ) {
        // If the tag is no longer connected, nothing happens and the button stays disabled.
        if (viewModel.mIsoDep != null && viewModel.mIsoDep!!.isConnected) {
            for (command in bean.commands) {
                val s = viewModel.nfcHandler?.sendCommand(
                    viewModel.mIsoDep, command.command
                )

                if (null != s) {
                    command.result = s
                }
            }
            System.out.print(bean.commands)

            // All four keys read here are set in budeng, so the lookups find values.
            val instruction = DoBusinessApplyBean(
                mutableMap["publishNo"]!!,
                mutableMap["rechargeAmount"]!!,
                bean.commands,
                mutableMap["tradeId"]!!,
                bean.nextStep,
                mutableMap["appCode"]!!,
            )
            viewModel.doBusinessApply(instruction) {
                // Each round sends the card's responses back, and the server answers with the next
                // commands. For example, replies with nextStep 2 and then -1 give two more card
                // rounds and then completion. If the reply is null, the safe call below skips the
                // next round and the screen stays unchanged.
                if (null == it || it.nextStep != -1) {
                    it?.commands?.apply {
                        // Only commands and nextStep are read from this wrapper, so its other
                        // fields are left empty.
                        rechargeNFCCard(
                            VaildCardInstructionResp("", "", this, it.nextStep, "", ""),
                            mutableMap
                        )
                    }
                } else {
                    // 充值完成
                    _binding?.llWriteAgain?.GONE()
                    _binding?.llWriteSucc?.VISIBLE()

                    try {
                        if (viewModel.mIsoDep != null && viewModel.mIsoDep!!.isConnected) {
                            // Closing the connection after completion means the next tap opens a
                            // fresh one.
                            viewModel.mIsoDep!!.close()
                        }
                    } catch (e: SecurityException) {
                        e.printStackTrace()
                    }

                    _binding?.btnBudeng?.isEnabled = true
                    _binding?.btnBudeng?.text = "返回首页"
                    // The same button is reused to close the activity.
                    _binding?.btnBudeng?.setOnClickListener {
                        requireActivity().finish()
                    }
                }
            }
        }
    }
}
