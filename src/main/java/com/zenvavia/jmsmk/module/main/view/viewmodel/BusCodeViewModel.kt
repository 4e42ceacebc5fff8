/*
 * Holds the observable state for the ride-code page and fills it from HTTP calls made through
 * RequestHttpClient. Each fetch method builds its parameters, sends the request and, in the
 * callback, parses the JSON with Gson. It then publishes the result with postValue, which may be
 * called from a background thread. getQRCode chains into getAccountBalance when its response code
 * is accepted, so the balance is only fetched after a usable QR result. Most failure paths post to
 * toast; the discount lookup posts "" instead, and the activity list posts nothing.
 */
package com.zenvavia.jmsmk.module.main.view.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.zenvavia.jmsmk.CustomApp
import com.zenvavia.jmsmk.net.HttpApi
import com.zenvavia.jmsmk.net.http.HttpResponseCallback
import com.zenvavia.jmsmk.net.http.RequestHttpClient
import com.zenvavia.jmsmk.net.http.bean.resp.AccountBalanceWarpResp.AccountBalanceResp
import com.zenvavia.jmsmk.net.http.bean.resp.BannerData
import com.zenvavia.jmsmk.net.http.bean.resp.BannerListResp
import com.zenvavia.jmsmk.net.http.bean.resp.OpenQrcodeCheckBean
import com.zenvavia.jmsmk.net.http.bean.resp.OpenQrcodeStatus
import com.zenvavia.jmsmk.net.http.bean.resp.QrCodeDiscountInfo
import com.zenvavia.jmsmk.net.http.bean.resp.QrcodeBean
import com.zenvavia.jmsmk.net.http.bean.resp.UserInfoData
import com.zenvavia.jmsmk.net.http.bean.resp.AccountBalanceWarpResp
import com.zenvavia.jmsmk.util.GsonUtil
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences
import com.kunminx.architecture.domain.message.MutableResult

class BusCodeViewModel : ViewModel() {

    // 首页哪一个状态可显示
    val pageState = MutableLiveData(-1)

    // Toast
    val toast = MutableResult("")

    /**
     * Posted only when the activity-list response code is 0.
     */
    val bannerList = MutableResult<List<BannerData.Banner>>()

    // 获取乘车码参数返回
    val qrcodeBeanLiveData = MutableResult<QrcodeBean>()

    // 获取我的乘车码账户余额返回
    val accountBalanceLiveData = MutableResult<AccountBalanceResp>()

    // 乘车优惠活动信息
    val discountInfo = MutableLiveData<String>(null)

    /**
     * Sends the stored phone and userId as parameters through getWithHead; the open status is read
     * from a nested JSON string, not from the outer response.
     */
    fun getUserStatus() {
        val userInfoData = SecureSharedPreferences.getSerObject("userInfo") as UserInfoData
        val userId = userInfoData.userId
        val linkPhone = userInfoData.linkPhone
        val requestData: MutableMap<String, String> = HashMap()
        requestData.apply {
            put("phone", linkPhone)
            put("userId", userId)
        }
        RequestHttpClient.getWithHead(
            HttpApi.openQrcodeCheck(),
            null,
            requestData,
            object : HttpResponseCallback {
                override fun onSuccess(content: String) {
                    Log.d("mars", "判断是否开通乘车码: $content")
                    val openQrcodeCheckBean = Gson().fromJson(content, OpenQrcodeCheckBean::class.java)
                    // The outer bean's data field is itself a JSON string, so it is parsed a
                    // second time into OpenQrcodeStatus.
                    val openQrcodeStatus = Gson().fromJson(
                        openQrcodeCheckBean.data,
                        OpenQrcodeStatus::class.java
                    )
                    pageState.postValue(openQrcodeStatus.isOpenQrcode.toInt())
                }

                override fun onFailure(errMsg: String, e: Throwable) {
                    // Posts the exception's message rather than errMsg.
                    toast.postValue(e.message)
                }

                override fun onFinish() {

                }
            })
    }

    /**
     * Sends an empty parameter map. Only a response with code 0 posts its data; every other
     * outcome posts "".
     */
    fun getDiscountInfo_2() {
        val requestData: MutableMap<String, String> = HashMap()

        RequestHttpClient.get(HttpApi.getDiscountInfo(), requestData,
            object : HttpResponseCallback {
                override fun onSuccess(content: String) {
                    Log.d("mars", "乘车优惠: $content")
                    val qrCodeDiscountInfo = Gson().fromJson(content, QrCodeDiscountInfo::class.java)
                    if (qrCodeDiscountInfo.code == 0) {
                        discountInfo.postValue(qrCodeDiscountInfo.data)
                    } else {
                        discountInfo.postValue("")
                    }
                }

                override fun onFailure(errMsg: String, e: Throwable) {
                    discountInfo.postValue("")
                }

                override fun onFinish() {
                }

            })

    }

    /**
     * 是否展码按钮业务接口
     */
    fun getQRCode() {

        // The only parameter is a fixed senceCode, sent as a JSON body string.
        val requestData: MutableMap<String, String> = HashMap()
        requestData.apply {
            put("senceCode", "0000")
        }
        RequestHttpClient.post(CustomApp.getInstance() as Context, HttpApi.getQrCode(),
            GsonUtil.toJsonStr(requestData),
            object : HttpResponseCallback {
                override fun onSuccess(content: String) {
                    Log.d("mars", "是否展码接口: $content")
                    val qrcodeBean = Gson().fromJson(content, QrcodeBean::class.java)
                    // Codes 0 and 5007 through 5010 are all treated as a usable result and start
                    // the balance fetch. For example, code 5008 posts qrcodeBean and calls
                    // getAccountBalance, while code 1 only posts msg to toast.
                    if (qrcodeBean.code == 0 || qrcodeBean.code == 5007 || qrcodeBean.code == 5008 || qrcodeBean.code == 5009 || qrcodeBean.code == 5010) {
                        qrcodeBeanLiveData.postValue(qrcodeBean)
                        getAccountBalance()
                    } else {
                        toast.postValue(qrcodeBean.msg)
                    }
                }

                override fun onFailure(errMsg: String, e: Throwable) {
                    toast.postValue(errMsg)
                }

                override fun onFinish() {

                }
            })
    }

    /**
     * 获取我的乘车码账户余额
     */
    fun getAccountBalance() {

        // Posts with no body. A parse error is caught and printed, so a malformed response leaves
        // accountBalanceLiveData unchanged.
        RequestHttpClient.post(CustomApp.getInstance() as Context, HttpApi.getAccountBalance(),
            null, object : HttpResponseCallback {
                override fun onSuccess(content: String) {
                    try {
                        Log.d("mars", "乘车码余额: $content")
                        val warpAccountBalanceResp =
                            Gson().fromJson(content, AccountBalanceWarpResp::class.java)
                        accountBalanceLiveData.postValue(warpAccountBalanceResp.data)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(errMsg: String, e: Throwable) {
                    // Like getUserStatus, this shows the throwable's message rather than errMsg.
                    toast.postValue(e.message)
                }

                override fun onFinish() {

                }
            })
    }

    /**
     * 获取活动列表数据
     */
    fun getActivityList() {
        // Requests banners with location "0". Because onFailure is empty, a failed request leaves
        // bannerList unchanged.
        val requestData: MutableMap<String, String> = HashMap()
        requestData.apply {
            put("location", "0")
        }
        RequestHttpClient.get(HttpApi.getActivityList(), requestData,
            object : HttpResponseCallback {
                override fun onSuccess(content: String) {
                    val bannerListResp = Gson().fromJson(content, BannerListResp::class.java)
                    if (bannerListResp.code == 0) {
                        bannerListResp.data
                        bannerList.postValue(bannerListResp.data)
                    }
                }

                override fun onFailure(errMsg: String, e: Throwable) {

                }

                override fun onFinish() {
                }

            })
    }

}
