/*
 * Hosts the NFC recharge flow in a single container and swaps the page fragment whenever the
 * shared view model's pageState changes, while also showing any non-empty toast text it posts. NFC
 * tags reach this activity through onNewIntent, because FragmentGetNFCInfo registers foreground
 * dispatch with a single-top intent aimed at this class. Each tag's IsoDep is stored in the view
 * model and connected through the handler, and only then is its uppercased UID posted. That posted
 * UID is the signal FragmentGetNFCInfo observes to start talking to the card.
 */
package com.zenvavia.jmsmk.module.rechargenfc

import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.zenvavia.jmsmk.R
import com.zenvavia.jmsmk.databinding.ActivityContainerBinding
import com.zenvavia.jmsmk.module.rechargenfc.fragment.FragmentGetNFCInfo
import com.zenvavia.jmsmk.module.rechargenfc.fragment.FragmentNFCError
import com.zenvavia.jmsmk.module.rechargenfc.fragment.FragmentRealRecharge
import com.zenvavia.jmsmk.module.rechargenfc.fragment.FragmentRechargeHome
import com.zenvavia.jmsmk.module.rechargenfc.fragment.FragmentRechargeNFCCardOrderResult
import com.zenvavia.jmsmk.module.rechargenfc.fragment.FragmentWriteAgainNFC
import com.zenvavia.jmsmk.module.rechargenfc.viewmodel.RechargeNFCViewModel
import com.zenvavia.jmsmk.util.DataUtil
import com.zenvavia.jmsmk.util.NfcHandler
import com.zenvavia.jmsmk.util.ext.showToast

class RechargeHomeActivity : AppCompatActivity() {

    private var _binding: ActivityContainerBinding? = null

    private val viewModel : RechargeNFCViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityContainerBinding.inflate(layoutInflater, null, false)
        setContentView(_binding?.root)

        // The handler is set before any tag can arrive; onNewIntent reaches it through a safe
        // call, so a null handler would skip the connect without an error.
        viewModel.nfcHandler = NfcHandler()

        // Null or empty text is ignored, so the view model can post an empty string without
        // showing a blank toast.
        viewModel.toast.observe(this) {
            if (!it.isNullOrEmpty()) {
                showToast(it)
            }
        }
        // Page states: 0 home, 1 read card, 2 recharge, 3 error, 4 order result, 5 write again
        viewModel.pageState.observe(this) {
            // Values outside 0 to 5 leave the current fragment in place. commitAllowingStateLoss
            // lets a change that arrives after state is saved go through without throwing, at the
            // cost of that change being lost on restore.
            when(it) {
                0 -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.container, FragmentRechargeHome())
                        .commitAllowingStateLoss()
                }
                1 -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.container, FragmentGetNFCInfo())
                        .commitAllowingStateLoss()
                }
                2 -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.container, FragmentRealRecharge())
                        .commitAllowingStateLoss()
                }
                3 -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.container, FragmentNFCError())
                        .commitAllowingStateLoss()
                }
                4 -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.container, FragmentRechargeNFCCardOrderResult())
                        .commitAllowingStateLoss()
                }
                5 -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.container, FragmentWriteAgainNFC())
                        .commitAllowingStateLoss()
                }
                else -> {}
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Any failure while reading or connecting the tag is swallowed, so no UID is posted and
        // the page stays as it is.
        try {
            val tagFromIntent = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
            if (tagFromIntent != null) {
                // The UID is uppercased before logging and posting, so it has one case whatever
                // the hex helper returns.
                val tagId: ByteArray = tagFromIntent.id
                val tagIdHexString = DataUtil.bytesToHexString(tagId, tagId.size)
                System.out.println("NFC UID: ${tagIdHexString.uppercase()}")
                // mIsoDep must be set before the UID is posted, because the UID observer sends
                // commands through it right away.
                viewModel.mIsoDep = IsoDep.get(tagFromIntent)
                viewModel.nfcHandler?.connectNfc(viewModel.mIsoDep, intent)
                viewModel.uidMutableResult.postValue(tagIdHexString.uppercase())
            }
        } catch (e: java.lang.Exception) {}
    }
}
