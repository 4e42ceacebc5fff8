/*
 * Shows a bus-ride QR payment screen whose content is driven by an activity-scoped
 * BusCodeViewModel. onCreateView inflates the binding and calls initData, which observes the
 * banner, balance, discount and QR-code LiveData and wires the click handlers. onResume requests
 * the QR code, activity list and discount info. A QR response with code 0 draws the code and
 * starts a 15-second timer whose finish fetches again, so refreshing repeats for as long as
 * responses stay at 0. onPause cancels the timer, and codes 5007–5010 instead show a message and a
 * button that opens a web page.
 */
package com.zenvavia.jmsmk.module.main.view.fragment.buscode

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.gyf.immersionbar.ImmersionBar
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsBuildBitmapOption
import com.zenvavia.jmsmk.Const
import com.zenvavia.jmsmk.databinding.FragmentBusCodeQRCodeBinding
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity
import com.zenvavia.jmsmk.module.main.view.adapter.TopBannerAdapter
import com.zenvavia.jmsmk.module.main.view.viewmodel.BusCodeViewModel
import com.zenvavia.jmsmk.net.http.bean.resp.BannerData
import com.zenvavia.jmsmk.net.http.bean.resp.UserInfoData
import com.zenvavia.jmsmk.util.ext.GONE
import com.zenvavia.jmsmk.util.ext.VISIBLE
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences
import com.youth.banner.indicator.RectangleIndicator

class BusCodeQRCodeFragment : Fragment() {
    /**
     * Holds a value only between onCreateView and onDestroyView, and the binding getter's !!
     * throws if it is read outside that window.
     */
    private var _binding: FragmentBusCodeQRCodeBinding? = null
    private val binding get() = _binding!!
    /**
     * Scoped to the host activity, so the same view model and its last LiveData values outlive
     * this fragment's view and are shared with the activity.
     */
    val viewModel by activityViewModels<BusCodeViewModel>()

    //    接口定时15S轮询
    val mADCountDownTimer = object : CountDownTimer(5000 * 3.toLong(), 1000) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            // A new fetch happens only if the latest response succeeded; otherwise the timer is
            // not restarted and polling stops until the next onResume.
            if (viewModel.qrcodeBeanLiveData.value?.code == 0) {
                viewModel.getQRCode()
                viewModel.getDiscountInfo_2()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        _binding = FragmentBusCodeQRCodeBinding.inflate(inflater, container, false)
        val root: View = binding.root
        initData()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed views be released, and later access through
        // binding throws.
        _binding = null
    }

    fun initData() {
        ImmersionBar.with(this, false)
            .statusBarView(_binding?.vStatusBar)
            .init()
        // Observers use viewLifecycleOwner, so they end with the view and never reach a null
        // binding.
        viewModel.bannerList.observe(viewLifecycleOwner) { list ->
            if (list.isNullOrEmpty()) {
                binding.bannerCenter.visibility = View.GONE
            } else {
                // A fresh adapter is built for each emitted list, and the click handler indexes
                // that same captured list, so position always matches the shown banner.
                val mAdapter = TopBannerAdapter(list)
                mAdapter.setOnItemClickListener { Any, position ->
                    Log.d("mars", "initData: ${list.get(position).link}${list.get(position).linkType}")
                    homeJump(list.get(position));
                }
                //构建指示器
                val indicator = RectangleIndicator(activity)
                binding.bannerCenter.setAdapter(mAdapter)
                binding.bannerCenter.setIndicator(indicator)
            }
        }
        viewModel.accountBalanceLiveData.observe(viewLifecycleOwner) {
            // The balance text changes only on code 0, for example balance 12.5 shows "12.5元", and
            // any other response leaves the previous text in place.
            if (it != null && it.code == 0) {
                binding.tvSubMoney.text = "${it.balance}元"
            }
        }

        viewModel.discountInfo.observe(viewLifecycleOwner) {
            // A null emission leaves the row as it was, while an empty string hides the discount
            // row.
            if (it != null) {
                if (!TextUtils.isEmpty(it)) {
                    binding.rlDiscountInfo.visibility = View.VISIBLE
                    binding.tvDiscountInfo.text = it
                } else {
                    binding.rlDiscountInfo.visibility = View.GONE
                }
            }
        }

        viewModel.qrcodeBeanLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                // Each handled code replaces btnOpen's click listener with its own target, and
                // codes not listed here leave the views untouched.
                when (it.code) {
                    5008 -> {//低余额
                        binding.tvMoney.VISIBLE()
                        binding.btnOpen.VISIBLE()
                        binding.tvMoney.text = "余额不足单次乘车最低费用，请先充值"
                        binding.btnOpen.text = "立即充值"
                        // Opens the e-wallet page with no query parameters, unlike the other error
                        // branches.
                        binding.btnOpen.setOnClickListener {
                            val intent = Intent(activity, WebBrowserActivity::class.java)
                            intent.putExtra("url", Const.WebPageUrl.eWallet())
                            startActivity(intent)
                        }
                    }
                    5007 -> {//快捷支付异常
                        binding.tvMoney.VISIBLE()
                        binding.tvMoney.text = "快捷支付异常，请重新完成签约"
                        binding.btnOpen.VISIBLE()
                        binding.btnOpen.text = "快捷支付"
                        binding.btnOpen.setOnClickListener {
                            // The cast requires the stored "userInfo" entry to be a UserInfoData,
                            // otherwise a ClassCastException is thrown on click.
                            val data = SecureSharedPreferences.getSerObject("userInfo") as UserInfoData
                            val idCard = data.idCard
                            val realName = data.realName
                            val phone = data.linkPhone
                            val intent = Intent(activity, WebBrowserActivity::class.java)
                            // The URL becomes eWallet() followed by "?backUrl=" with eWallet()
                            // again, then userName, phone and idCard, with the values inserted as
                            // they are.
                            intent.putExtra(
                                "url",
                                Const.WebPageUrl.eWallet() + "?backUrl=${Const.WebPageUrl.eWallet()}&userName=$realName&phone=$phone&idCard=$idCard"
                            )
                            startActivity(intent)
                        }
                    }
                    5009 -> {
                        binding.tvMoney.VISIBLE()
                        binding.btnOpen.VISIBLE()
                        binding.tvMoney.text = "您上次乘车费用尚未结清，请先完成支付再乘车"
                        binding.btnOpen.text = "完成上次支付"
                        binding.btnOpen.setOnClickListener {
                            val data = SecureSharedPreferences.getSerObject("userInfo") as UserInfoData
                            val idCard = data.idCard
                            val realName = data.realName
                            val phone = data.linkPhone
                            val intent = Intent(activity, WebBrowserActivity::class.java)
                            intent.putExtra(
                                "url",
                                Const.WebPageUrl.noSecretDeduction() + "?backUrl=${Const.WebPageUrl.eWallet()}&userName=$realName&phone=$phone&idCard=$idCard"
                            )
                            startActivity(intent)
                        }
                    }
                    5010 -> {//免密支付异常
                        binding.tvMoney.VISIBLE()
                        binding.tvMoney.text = "免密支付异常，请重新完成签约"
                        binding.btnOpen.VISIBLE()
                        binding.btnOpen.text = "免密签约"
                        binding.btnOpen.setOnClickListener {
                            val data = SecureSharedPreferences.getSerObject("userInfo") as UserInfoData
                            val idCard = data.idCard
                            val realName = data.realName
                            val phone = data.linkPhone
                            val intent = Intent(activity, WebBrowserActivity::class.java)
                            intent.putExtra(
                                "url",
                                Const.WebPageUrl.freeSigningPay() + "?backUrl=${Const.WebPageUrl.eWallet()}&userName=$realName&phone=$phone&idCard=$idCard"
                            )
                            startActivity(intent)
                        }
                    }
                    0 -> {
                        // measuredWidth is 0 before the first layout pass, so the bitmap is
                        // built once the view has been laid out.
                        val qrView = binding.ivCityQR
                        // The payload is read before posting, so the runnable draws this
                        // response's data even if the LiveData changes first.
                        val qrData = it.data.onlineQrData
                        qrView.post {
                            // The measured width is used for both sides, so the generated bitmap
                            // is square and as wide as the image view.
                            val size = qrView.measuredWidth
                            val hmsBuildBitmapOption: HmsBuildBitmapOption =
                                HmsBuildBitmapOption.Creator().create()
                            val bitmap: Bitmap = ScanUtil.buildBitmap(
                                qrData, 3, size, size,
                                hmsBuildBitmapOption
                            )
                            qrView.setImageBitmap(bitmap)
                        }
                        binding.tvQrTip.VISIBLE()
                        binding.tvMoney.GONE()
                        binding.ivCityQRLogo.VISIBLE()
                        // Every successful response starts the countdown again, which gives the
                        // fetch, code 0, timer, fetch cycle.
                        mADCountDownTimer.start()
                    }
                }
            }
        }
        binding.tvMoneyList.setOnClickListener {
            val intent = Intent(activity, WebBrowserActivity::class.java)
            intent.putExtra(
                "url", Const.WebPageUrl.eWallet()
            )
            startActivity(intent)
        }
        binding.tvCitizen.setOnClickListener {
            val data = SecureSharedPreferences.getSerObject("userInfo") as UserInfoData
            val phone = data.linkPhone
            val intent = Intent(activity, WebBrowserActivity::class.java)
            intent.putExtra(
                "url",
                Const.WebPageUrl.traveRecord() + "?phone=$phone&userId=${data.userId}"
            )
            startActivity(intent)
        }
        binding.ivCityQR.setOnClickListener {
            // A tap refreshes on the same condition as the timer, so it does nothing while an
            // error code is showing.
            if (viewModel.qrcodeBeanLiveData.value?.code == 0) {
                viewModel.getQRCode()
                viewModel.getDiscountInfo_2()
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // All three requests run on every resume, and their observers redraw the screen and start
        // the timer again if the QR code succeeds.
        viewModel.getQRCode()
        viewModel.getActivityList()
        viewModel.getDiscountInfo_2()
    }

    override fun onPause() {
        super.onPause()
        // Stops polling while the fragment is not in the foreground.
        mADCountDownTimer.cancel()
    }

    fun homeJump(bean: BannerData.Banner) {
        val intent = Intent(activity, WebBrowserActivity::class.java)
        intent.putExtra("url", bean.link)
        // Passes the banner's link along with isShowProgress set to true for the browser screen.
        intent.putExtra("isShowProgress", true)
        startActivity(intent)
    }
}
