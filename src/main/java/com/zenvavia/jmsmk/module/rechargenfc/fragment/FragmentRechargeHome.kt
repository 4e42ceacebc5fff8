/*
 * Renders the start page of NFC recharging: agreement consent, a link to recharge records, and a
 * recharge button that advances the shared page state. initData runs from onCreateView after
 * inflation. It sets up the status bar and wires every listener, then checks the NFC adapter once
 * and shows a notice that can't be cancelled if there is no adapter or NFC is off. The recharge
 * button repeats that check on every tap. If the user turns NFC on later, a tap posts page state 1
 * to the activity-scoped RechargeNFCViewModel.
 */
package com.zenvavia.jmsmk.module.rechargenfc.fragment

import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.gyf.immersionbar.ImmersionBar
import com.itxca.spannablex.activateClick
import com.itxca.spannablex.span
import com.itxca.spannablex.plus
import com.itxca.spannablex.spannable
import com.zenvavia.jmsmk.Const
import com.zenvavia.jmsmk.R
import com.zenvavia.jmsmk.databinding.FragmentRechargeHomeBinding
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity
import com.zenvavia.jmsmk.module.rechargenfc.viewmodel.RechargeNFCViewModel
import com.zenvavia.jmsmk.widget.dialog.CommonDialog

class FragmentRechargeHome : Fragment() {

    private var _binding: FragmentRechargeHomeBinding? = null
    private val binding get() = _binding!!

    /**
     * Shared with the host activity, so a pageState posted here is seen by the other recharge
     * fragments that use the same ViewModel.
     */
    val viewModel : RechargeNFCViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRechargeHomeBinding.inflate(inflater, container, false)
        val root: View = binding.root
        initData()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun initData() {
        ImmersionBar.with(this@FragmentRechargeHome, false).apply {
            statusBarDarkFont(true)
            statusBarView(_binding?.vStatusBar)
            init()
        }
        // Back here closes the whole activity instead of changing the page state.
        _binding?.ivBack?.setOnClickListener {
            requireActivity().finish()
        }

        // Only the agreement title is a clickable span, and tapping it opens the agreement page in
        // WebBrowserActivity through the "url" extra.
        _binding?.tvAgreement?.activateClick(false)?.setText(
            "阅读并同意".span + "《NFC卡充值服务协议》".spannable {
                clickable(
                    color = ContextCompat.getColor(requireContext(), R.color.color_1977FF),
                    onClick = { view, content ->
                        val intent = Intent(activity, WebBrowserActivity::class.java)
                        intent.putExtra("url",Const.WebPageUrl.NFCAgreement())
                        startActivity(intent)
                    })
            }
        )
        // Recharging depends on the consent checkbox: the button's enabled state follows each
        // toggle, so unchecking disables it again.
        _binding?.cbPrivacy?.setOnCheckedChangeListener { buttonView, isChecked ->
            _binding?.btnRecharge?.isEnabled=isChecked
        }

        _binding?.tvRechargeList?.setOnClickListener {
            val intent = Intent(activity, WebBrowserActivity::class.java)
            // The records page URL is the web server base with a fixed path appended.
            intent.putExtra("url", Const.WebPageUrl.WEB_SERVER+"/rechargeRecord")
            startActivity(intent)
        }

        _binding?.btnRecharge?.setOnClickListener {
            // getDefaultAdapter returns null when the device has no NFC hardware, so the null test
            // covers that case and isEnabled covers NFC being switched off.
            val defaultAdapter = NfcAdapter.getDefaultAdapter(requireActivity())
            if (defaultAdapter != null && defaultAdapter.isEnabled) {
                viewModel.pageState.postValue(1)
            } else {
                CommonDialog(
                    activity,
                    R.style.dialog,
                    "经系统检测，您当前设备不支持或未开启NFC功能，请确认"
                ) {
                    it.dismiss()
                }.setTitle("提示").apply {
                    // Because the dialog can't be cancelled and the negative button is hidden, it
                    // closes only through the positive button, whose callback dismisses it.
                    setCancelable(false)
                    setPositiveButton("好的,我知道了")
                    setPositiveButtonTxtColor("#1977FF")
                    hideNegativeBtn()
                    show()
                }
            }
        }


        // Warn right away when the device has no NFC or it is switched off
        val defaultAdapter = NfcAdapter.getDefaultAdapter(requireActivity())
        // This runs once per view creation, so the notice appears on entry as well as on each
        // failed tap.
        if (defaultAdapter == null || !defaultAdapter.isEnabled) {
            CommonDialog(
                activity,
                R.style.dialog,
                "经系统检测，您当前设备不支持或未开启NFC功能，请确认"
            ) {
                it.dismiss()
            }.setTitle("提示").apply {
                setCancelable(false)
                setPositiveButton("好的,我知道了")
                setPositiveButtonTxtColor("#1977FF")
                hideNegativeBtn()
                show()
            }
        }

    }

}
