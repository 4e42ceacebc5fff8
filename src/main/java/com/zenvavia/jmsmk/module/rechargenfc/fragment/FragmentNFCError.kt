/*
 * Shows an NFC card error screen whose image and text follow the error status in the
 * activity-shared RechargeNFCViewModel. After inflation, the back button is wired to post page
 * state 1, and nfcError is observed so that each emitted status redraws the screen.
 */
package com.zenvavia.jmsmk.module.rechargenfc.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.gyf.immersionbar.ImmersionBar
import com.zenvavia.jmsmk.R
import com.zenvavia.jmsmk.databinding.FragmentNFCErrorBinding
import com.zenvavia.jmsmk.module.rechargenfc.viewmodel.RechargeNFCViewModel

class FragmentNFCError : Fragment() {

    private var _binding: FragmentNFCErrorBinding? = null
    /**
     * Non-null accessor, valid only between onCreateView and onDestroyView; reading it outside
     * that window throws NullPointerException.
     */
    private val binding get() = _binding!!


    /**
     * Scoped to the host activity, so the recharge fragments share one pageState and nfcError.
     */
    private val viewModel: RechargeNFCViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNFCErrorBinding.inflate(inflater, container, false)
        val root: View = binding.root
        initData()
        return root
    }

    private fun initData() {

        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(true)
            statusBarView(_binding?.vStatusBar)
            init()
        }
        binding.ivBack.setOnClickListener {
            viewModel.pageState.postValue(1)
        }
        viewModel.nfcError.observe(this@FragmentNFCError) {
            changeStatus(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Only status 1 changes the view, setting the background and both message lines; any other
     * value leaves the layout as inflated.
     */
    private fun changeStatus(status: Int) {
        when (status) {
            1 -> {
                binding.ivStatusBg.setImageResource(R.drawable.bg_real_recharge_unknow)
                binding.tv1.text="公交卡异常"
                binding.tv2.text="如有疑问，请联系公交公司"
            }
        }

    }
}
