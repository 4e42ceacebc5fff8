/*
 * Shows the screen for opening the ride code before the user has done so. onCreateView inflates
 * the view binding and then calls initData, which wires up every widget through _binding, so the
 * binding must exist first. The agreement text opens the agreement web page, and the checkbox
 * controls whether the open button can be pressed. The button reads the stored user info: if
 * identity details are incomplete, it starts the identity-input screen; otherwise it opens the
 * ride-code web page with those details and the current location in the URL. onDestroyView clears
 * the binding.
 */
package com.zenvavia.jmsmk.module.main.view.fragment.buscode

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.itxca.spannablex.activateClick
import com.itxca.spannablex.span
import com.itxca.spannablex.plus
import com.itxca.spannablex.spannable
import com.zenvavia.jmsmk.Const
import com.zenvavia.jmsmk.R
import com.zenvavia.jmsmk.common.Common
import com.zenvavia.jmsmk.databinding.FragmentBusCodeNotOpenBinding
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity
import com.zenvavia.jmsmk.module.chinaums.view.InputNameAndIdActivity
import com.zenvavia.jmsmk.module.tool.LoginStatusMgr
import com.zenvavia.jmsmk.net.http.bean.resp.UserInfoData
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences

class BusCodeNotOpenFragment : Fragment() {
    /**
     * Non-null view of _binding; it throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentBusCodeNotOpenBinding? = null

    /**
     * Request code passed to startActivityForResult so the identity-input launch can be told apart
     * from other requests.
     */
    private val REQ_CODE_INPUT_REAL_INFO = 10003

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBusCodeNotOpenBinding.inflate(inflater, container, false)
        val root: View = binding.root
        // Runs after _binding is assigned, because each call in initData goes through _binding?.
        // and would silently do nothing while it is null.
        initData()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this the fragment no longer references the destroyed views, and reading binding
        // throws.
        _binding = null
    }

    fun initData() {
        ImmersionBar.with(this, false)
            .statusBarView(_binding?.toolbar)
            .init()

        // Turns on span click handling for the TextView, then sets its text: a plain prefix
        // followed by the agreement title, coloured color_1977FF and clickable.
        _binding?.tvAgreement?.activateClick(false)
            ?.text = "阅读并同意".span
            .plus("《乘车码开通协议》".spannable {
                clickable(ContextCompat.getColor(requireContext(), R.color.color_1977FF)) { _, _ ->
                    val intent = Intent(activity, WebBrowserActivity::class.java)
                    // Passes the agreement page address under the "url" key that
                    // WebBrowserActivity is given in both launches here.
                    intent.putExtra("url", Const.WebPageUrl.rideCodeActivationAgreement())
                    startActivity(intent)
                }
            })

        // Keeps the open button's enabled state equal to the checkbox, so unchecking disables it
        // again.
        _binding?.cbPrivacy?.setOnCheckedChangeListener { _, isChecked ->
            _binding?.btnOpen?.isEnabled = isChecked
        }

        _binding?.btnOpen?.setOnClickListener {
            // 从本地取出身份证、姓名、电话
            val userInfoData: UserInfoData =
                SecureSharedPreferences.getSerObject("userInfo") as UserInfoData
            // Any of these three may be null; isNullOrEmpty treats null and "" the same below.
            val idCard: String? = userInfoData.idCard
            val realName: String? = userInfoData.realName
            val linkPhone: String? = userInfoData.linkPhone

            Log.d("mars", "开通乘车码是否实名: ${!idCard.isNullOrEmpty() && !realName.isNullOrEmpty() && !linkPhone.isNullOrEmpty()}")

            // 初始化是否执行过实名认证
            if (idCard.isNullOrEmpty() || realName.isNullOrEmpty() || linkPhone.isNullOrEmpty()) {
                Log.d("mars", "进入乘车码身份认证: ")
                val intent = Intent(activity, InputNameAndIdActivity::class.java)
                // Sets the flag in LoginStatusMgr before launching, so it is already set while the
                // identity-input screen runs.
                LoginStatusMgr.getInstance().setMarsGotoSmrz(true)
                startActivityForResult(intent, REQ_CODE_INPUT_REAL_INFO)
            } else {
                // 跳转乘车码开通的web页
                val openQrcodeWebpageUrl =
                    Const.WebPageUrl.WEB_SERVER + "/openQRCode?backUrl=" + Const.WebPageUrl.eWallet() +
                            "&userName=" + realName + "&phone=" + linkPhone + "&idCard=" + idCard +
                            "&lon=" + Common.currentLongitude + "&lat=" + Common.currentLatitude
                val intent = Intent(activity, WebBrowserActivity::class.java)
                intent.putExtra("url", openQrcodeWebpageUrl)
                startActivity(intent)
            }
        }

    }

}
