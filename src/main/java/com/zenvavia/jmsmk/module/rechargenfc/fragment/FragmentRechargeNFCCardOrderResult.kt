/*
 * Shows the receipt for an NFC card recharge order and, while the card's IsoDep link is still
 * connected, loads the value onto the card. Data comes through the activity-scoped
 * RechargeNFCViewModel. rechargeWarpResult fills the receipt fields and also holds the card
 * instructions and the parameter map, and each value posted to uidMutableResult starts the
 * exchange again. rechargeNFCCard sends the commands to the card, posts the replies through
 * doBusinessApply, and repeats with any returned commands until nextStep is -1. A
 * SecurityException during the connection check turns the button into a retry that re-enables NFC
 * foreground dispatch.
 */
package com.zenvavia.jmsmk.module.rechargenfc.fragment

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Color
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.gyf.immersionbar.ImmersionBar
import com.zenvavia.jmsmk.R
import com.zenvavia.jmsmk.databinding.FragmentRechargeNFCCardOrderResultBinding
import com.zenvavia.jmsmk.module.rechargenfc.viewmodel.RechargeNFCViewModel
import com.zenvavia.jmsmk.net.http.bean.resp.DoBusinessApplyBean
import com.zenvavia.jmsmk.net.http.bean.resp.VaildCardInstructionResp

/**
 * NFC卡充值订单结果页面
 */
class FragmentRechargeNFCCardOrderResult : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; binding throws outside that window, so
     * the asynchronous callbacks below go through _binding instead.
     */
    private var _binding: FragmentRechargeNFCCardOrderResultBinding? = null
    private val binding get() = _binding!!
    /**
     * Reassigned when the retry button is tapped; enableNfc and the final cleanup in
     * rechargeNFCCard both read it.
     */
    var mNfcAdapter: NfcAdapter? = null

    /**
     * Scoped to the host activity, so the IsoDep link, nfcHandler and results set elsewhere in
     * that activity are visible here.
     */
    val viewModel by activityViewModels<RechargeNFCViewModel>()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentRechargeNFCCardOrderResultBinding.inflate(inflater, container, false)
        val root: View = binding.root
        // Runs after inflation because it writes to the views and registers the observers.
        initData()
        return root
    }

    private fun initData() {
        val mImmersionBar = ImmersionBar.with(this, false)
        mImmersionBar.statusBarDarkFont(true)
        mImmersionBar.statusBarView(_binding?.vStatusBar).init()

        binding.ivBack.setOnClickListener { requireActivity().finish() }
        mNfcAdapter = NfcAdapter.getDefaultAdapter(requireActivity())
        viewModel.rechargeWarpResult.observe(this){
            val result = it.rechargeResult
            binding.tvName.text = result.tvName
            binding.tvOrder.text = result.tvOrder
            binding.tvTime.text = result.tvTime
            binding.tvCardNo.text = result.tvCardNo
            // The amount gets a fixed ".00" suffix, so a tvMoney of "50" shows as "￥50.00" here
            // and "50.00" below.
            binding.tvMoney.text = "\uffe5${result.tvMoney}.00"
            binding.tvBigMoney.text = "${result.tvMoney}.00"
            binding.tvPeyType.text = result.tvPayTypeStr
        }


        //检测NFC是否在循存中，不在循存需要补登
        try {
            //有NFc且NFc在循存中
            if (viewModel.mIsoDep != null && viewModel.mIsoDep?.isConnected == true) {
                // The close button stays disabled while the card is being loaded. The exchange
                // starts only if instructions are present, and the map is force-unwrapped at that
                // point.
                binding?.apply {
                    tvStatusTip.text = "圈存中"
                    tvStatusTip.setTextColor(Color.parseColor("#333333"))
                    tvBigMoney.setTextColor(Color.parseColor("#333333"))
                    ivLogo.setImageResource(R.mipmap.icon_nfc_result_top)
                    btnClose.isEnabled = false
                }
                viewModel.rechargeWarpResult.value?.vaildCardInstructionResp?.let { bean ->
                    rechargeNFCCard(
                        bean,
                        viewModel.rechargeWarpResult.value?.map!!
                    )
                }
            }
        } catch (e: SecurityException) {
            // Failure state: red styling and a "补登" button that asks for the card to be presented
            // again.
            e.printStackTrace()
            binding?.tvStatusTip?.text = "圈存失败"
            binding?.tvStatusTip?.setTextColor(Color.parseColor("#FB0000"))
            binding?.tvBigMoney?.setTextColor(Color.parseColor("#FB0000"))
            binding?.ivLogo?.setImageResource(R.mipmap.icon_nfc_result_top_red)
            binding?.btnClose?.isEnabled = true
            binding?.btnClose?.text = "补登"
            binding?.btnClose?.setOnClickListener {
                // Disabled on tap so that dispatch is not enabled twice.
                binding?.btnClose?.isEnabled = false
                mNfcAdapter = NfcAdapter.getDefaultAdapter(requireActivity())
                enableNfc(requireActivity())
            }
        }


        // Restarts the exchange from the stored instructions on every emission; the emitted value
        // itself is not read.
        viewModel.uidMutableResult.observe(this) {
            viewModel.rechargeWarpResult.value?.vaildCardInstructionResp?.let { bean ->
                rechargeNFCCard(
                    bean,
                    viewModel.rechargeWarpResult.value?.map!!
                )
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Does nothing if there is no adapter or NFC is off. Otherwise, tags are routed to a
     * PendingIntent for the same activity class with SINGLE_TOP, so the running instance receives
     * them. The null filters and tech lists match every tag.
     */
    fun enableNfc(activity: Activity) {
        if (null != mNfcAdapter) {
            if (mNfcAdapter!!.isEnabled) {
                var pending:PendingIntent
                // From Android 12 a PendingIntent must declare its mutability; MUTABLE lets the
                // system add the tag extras.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                    pending = PendingIntent.getActivity(
                        activity, 0,
                        Intent(activity, activity.javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                        PendingIntent.FLAG_MUTABLE
                    )
                } else {
                    pending = PendingIntent.getActivity(
                        activity, 0,
                        Intent(activity, activity.javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0
                    )
                }
                mNfcAdapter?.enableForegroundDispatch(activity, pending, null, null)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Sends each command in order and writes the reply into element.result in place; a null reply
     * leaves that result unchanged. The map must contain publishNo, rechargeAmount, tradeId and
     * appCode, otherwise !! throws.
     */
    private fun rechargeNFCCard(bean: VaildCardInstructionResp, map: Map<String, String>) {
        for (element in bean.commands) {
            val response = viewModel.nfcHandler?.sendCommand(
                viewModel.mIsoDep,
                element.command
            )
            response?.let {
                element.result = it
            }
        }
        System.out.print(bean.commands)
        val req = DoBusinessApplyBean(
            map["publishNo"]!!,
            map["rechargeAmount"]!!,
            bean.commands,
            map["tradeId"]!!,
            bean.nextStep,
            map["appCode"]!!
        )
        // A nextStep of -1 ends the exchange. Any other value starts another round with the
        // returned commands.
        viewModel.doBusinessApply(req) {
            if (it?.nextStep == -1) {
                //关闭nfc
                try {
                    //有NFc且NFc在循存中
                    if (viewModel.mIsoDep != null && viewModel.mIsoDep?.isConnected == true) {
                        // Closes the card session before the success state is shown.
                        viewModel.mIsoDep?.close()
                    }
                } catch (e: SecurityException) {
                    e.printStackTrace()
                }
                mNfcAdapter?.disableForegroundDispatch(activity)
                _binding?.tvStatusTip?.text = "支付成功，圈存成功"
                _binding?.tvStatusTip?.setTextColor(Color.parseColor("#333333"))
                _binding?.tvBigMoney?.setTextColor(Color.parseColor("#333333"))
                _binding?.ivLogo?.setImageResource(R.mipmap.icon_nfc_result_top)
                _binding?.btnClose?.text = "返回首页"
                _binding?.btnClose?.isEnabled = true
                _binding?.btnClose?.setOnClickListener {
                    requireActivity().finish()
                }
            } else {
                // For example, a reply with nextStep 2 and three commands becomes a new
                // instruction set carrying those commands, nextStep 2 and the original tradeId.
                // That set is run on the card and posted again. If the reply is null or has no
                // commands, the chain stops with no change to the screen.
                val bean = if (it != null && it.commands != null) {
                    VaildCardInstructionResp(
                        "", "", it.commands!!, it.nextStep, "", map["tradeId"]!!
                    )
                } else {
                    null
                }
                bean?.let { rechargeNFCCard(it, map) }
            }
        }

    }

}
