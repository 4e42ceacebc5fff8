/*
 * Shows the card-reading page and drives the card exchange. On each resume it routes all tags to
 * the hosting activity, which posts the tag's UID to the shared view model. The UID observer asks
 * the view model for a command list, sends each command over the shared IsoDep and stores the
 * replies, then validates the card with them. The validation result is posted and picks the next
 * page: 2 when the first card app has no tradeId, otherwise 5.
 */
package com.zenvavia.jmsmk.module.rechargenfc.fragment

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.gyf.immersionbar.ImmersionBar
import com.zenvavia.jmsmk.databinding.FragmentGetNFCInfoBinding
import com.zenvavia.jmsmk.module.rechargenfc.viewmodel.RechargeNFCViewModel

class FragmentGetNFCInfo : Fragment(){

    private var _binding: FragmentGetNFCInfoBinding? = null

    /**
     * Null when the device has no NFC adapter, in which case enableNfc does nothing.
     */
    var mNfcAdapter : NfcAdapter? = null

    private val binding get() = _binding!!

    internal val viewModel by activityViewModels<RechargeNFCViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentGetNFCInfoBinding.inflate(inflater, container, false)
        val root = binding.root
        initData()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun initData() {
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(true)
            statusBarView(_binding?.vStatusBar)
            init()
        }
        mNfcAdapter = NfcAdapter.getDefaultAdapter(requireActivity())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment itself is the lifecycle owner here, not the view. Since LiveData replays
        // its latest value to a new active observer, a recreated fragment also receives a UID
        // posted earlier.
        viewModel.uidMutableResult.observe(this) {
            checkNFCUID(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Foreground dispatch only works for a resumed activity, so it is registered from
        // onResume.
        enableNfc(requireActivity())
    }

    fun enableNfc(activity: Activity){
        if (mNfcAdapter != null)
        {
            if (mNfcAdapter?.isEnabled == true)
            {
                // Android 12+ requires an explicit mutability flag
                val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getActivity(
                        activity, 
                        0, 
                        Intent(activity, activity.javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 
                        PendingIntent.FLAG_MUTABLE
                    )
                } else {
                    PendingIntent.getActivity(
                        activity, 
                        0, 
                        Intent(activity, activity.javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 
                        0)
                }

                // With null filters and tech lists, every discovered tag is sent to this activity.
                mNfcAdapter?.enableForegroundDispatch(activity, pendingIntent, null, null)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun checkNFCUID(uid: String) {
        viewModel.checkNFCUID(uid) { info ->
            info.commands.forEach {
                // A command's result is replaced only when sendCommand returns a value. If the
                // handler is null, no command is sent and the results stay as they were.
                viewModel.nfcHandler?.sendCommand(viewModel.mIsoDep, it.command)?.let { result ->
                    it.result = result
                }
            }
            System.out.print(info.commands)

            viewModel.validCard(uid, info.commands, info.nextStep) {
                viewModel.nfcValidCardResultRespLiveData.postValue(it)
                // Page 2 is chosen for a null response, an empty app list or a missing tradeId.
                // postValue can be called from any thread and delivers on the main thread.
                if(null == it?.cardBaseInfo?.cardAppInfos?.getOrNull(0)?.tradeId) {
                    viewModel.pageState.postValue(2)
                }else{
                    viewModel.pageState.postValue(5)
                }
            }
        }
    }
}
