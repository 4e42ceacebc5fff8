/*
 * Drives an NFC card recharge screen by calling backend endpoints through RequestHttpClient and
 * decoding the JSON replies with Gson. Each request method takes a callback that receives the
 * decoded data when the reply's code is 0. Errors are surfaced through LiveData the screen
 * observes: pageState 3, nfcError 1 and a toast message. Every LiveData update uses postValue, so
 * it may be set from any thread the HTTP callbacks run on.
 */
package com.zenvavia.jmsmk.module.rechargenfc.viewmodel

import android.nfc.tech.IsoDep
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.zenvavia.jmsmk.net.HttpApi
import com.zenvavia.jmsmk.net.http.HttpResponseCallback
import com.zenvavia.jmsmk.net.http.RequestHttpClient
import com.zenvavia.jmsmk.net.http.bean.resp.Command
import com.zenvavia.jmsmk.net.http.bean.resp.DoBusinessApplyBean
import com.zenvavia.jmsmk.net.http.bean.resp.NFCValidCardResultResp
import com.zenvavia.jmsmk.net.http.bean.resp.NFCValidCardResultWrapResp
import com.zenvavia.jmsmk.net.http.bean.resp.OpenQrcodeCheckBean
import com.zenvavia.jmsmk.net.http.bean.resp.OpenQrcodeStatus
import com.zenvavia.jmsmk.net.http.bean.resp.PayJsonBean
import com.zenvavia.jmsmk.net.http.bean.resp.PayJsonWrapBean
import com.zenvavia.jmsmk.net.http.bean.resp.RechargeWarpResult
import com.zenvavia.jmsmk.net.http.bean.resp.UserInfoData
import com.zenvavia.jmsmk.net.http.bean.resp.VaildCardInstructionResp
import com.zenvavia.jmsmk.net.http.bean.resp.VaildCardInstructionWrapResp
import com.zenvavia.jmsmk.net.http.bean.resp.VaildCardReq
import com.zenvavia.jmsmk.util.NfcHandler
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences
import com.kunminx.architecture.domain.message.MutableResult
import java.util.HashMap

class RechargeNFCViewModel:ViewModel() {

    var mIsoDep: IsoDep? = null
    // 页面数据加载的状态，0：初始，3：验证出现错误
    val pageState= MutableLiveData<Int>(0)




    val nfcValidCardResultRespLiveData = MutableLiveData<NFCValidCardResultResp>()


    // NFC 处理器
    var nfcHandler: NfcHandler? = null

    // 卡片的 UID
    var uid: String =""


    /**
     * Starts empty; failure paths post the server's msg or the client's error text here.
     */
    val toast=MutableLiveData<String>("")
    var uidMutableResult = MutableResult<String>()


    val rechargeWarpResult = MutableLiveData<RechargeWarpResult>()


    // NFC 错误类型，-1：默认，1：NFC核实验证授权次数出错
    val nfcError= MutableLiveData<Int>(-1)

    /**
     * Sends a GET with no parameters; the uid argument does not go into the request. Code 0 passes
     * resp.data to block. Any other code sets pageState to 3 without a toast, whereas a network
     * failure sets both.
     */
    fun checkNFCUID(uid:String,block: (VaildCardInstructionResp) -> Unit){


        RequestHttpClient.get(HttpApi.getValidCardInstruction(),null,object :HttpResponseCallback{
            override fun onSuccess(content: String) {
                val resp= Gson().fromJson(content,VaildCardInstructionWrapResp::class.java)
                if (resp.code==0){
                    block(resp.data)
                }else{
                    pageState.postValue(3)
                }
            }

            override fun onFailure(errMsg: String, e: Throwable) {
                pageState.postValue(3)
                toast.postValue(errMsg)
            }

            override fun onFinish() {

            }

        })


    }


    // NFC核实验证授权次数接口
    fun validCard(uid:String,commands:List<Command>,currentStep:Int,next:(NFCValidCardResultResp)->Unit){

        // Stored before the request is sent, so it holds the latest uid even when the call later
        // fails.
        this.uid=uid

        // The body carries the uid, the commands and the step number, serialized as JSON.
        val req= VaildCardReq(uid,commands,currentStep)
        val s=Gson().toJson(req)

        RequestHttpClient.postWithjson(HttpApi.validCard(),s,object :HttpResponseCallback{
            override fun onSuccess(content: String) {
                // An empty body is ignored: next is not called and no state changes, so the screen
                // keeps waiting.
                if (content.length>0){

                    val resp= Gson().fromJson(content, NFCValidCardResultWrapResp::class.java)

                    if (resp.code==0){
                        next(resp.data)
                    }else{

                        // A server-side rejection is reported the same way as a network failure
                        // below: nfcError 1, pageState 3 and a toast.
                        nfcError.postValue(1)

                        pageState.postValue(3)
                        toast.postValue(resp.msg)
                    }

                }
            }

            override fun onFailure(errMsg: String, e: Throwable) {
                nfcError.postValue(1)
                pageState.postValue(3)
                toast.postValue(errMsg)
            }

            override fun onFinish() {

            }

        })


    }


    // 交易充值接口
    fun requestRechage(map: Map<String,String>,  nextPay:(PayJsonBean)->Unit){

        // The map becomes a flat JSON object of string pairs, for example {"amount":"10"}.
        val s=Gson().toJson(map)

        RequestHttpClient.postWithjson(HttpApi.recharge(),s,object :HttpResponseCallback{
            override fun onSuccess(content: String) {
                if (content.length>0){

                    val bean= Gson().fromJson(content, PayJsonWrapBean::class.java)

                    // A non-zero code only shows a toast; pageState is left unchanged, unlike in
                    // validCard.
                    if (bean.code==0){
                        nextPay.invoke(bean.data)
                    }else{
                        toast.postValue(bean.msg)
                    }

                }
            }

            override fun onFailure(errMsg: String, e: Throwable) {
                toast.postValue(errMsg)
            }

            override fun onFinish() {
            }

        })



    }


    // NFC充值获取hceCommand指令接口
    fun requestBusinessApply(map: Map<String,String>, block:(VaildCardInstructionResp)->Unit){

        val s=Gson().toJson(map)

        RequestHttpClient.postWithjson(HttpApi.businessApply(),s,object :HttpResponseCallback{
            override fun onSuccess(content: String) {
                if (content.length>0){


                    val resp= Gson().fromJson(content, VaildCardInstructionWrapResp::class.java)

                    // A non-zero code is dropped silently: neither block nor toast fires.
                    if (resp.code==0){
                        block.invoke(resp.data)
                    }
                }
            }

            override fun onFailure(errMsg: String, e: Throwable) {
                toast.postValue(errMsg)
            }

            override fun onFinish() {
            }

        })


    }


    // 扫码检查接口，请求头携带手机号和用户ID
    val openQrCodeCheckLiveData =MutableLiveData<Int>(0)
    /**
     * Requires a UserInfoData stored under "userInfo", because the cast throws otherwise. The
     * phone and userId are sent as request headers, not as query parameters.
     */
    fun openQrcodeCheck(){

        val data= SecureSharedPreferences.getSerObject("userInfo") as UserInfoData
        val linkPhone=data.linkPhone
        val map=HashMap<String,String>()
        map["phone"] = linkPhone
        val userId= data.userId
        map["userId"]=userId

        RequestHttpClient.getWithHead(HttpApi.openQrcodeCheck(),null,map,object :HttpResponseCallback{
            override fun onSuccess(content: String) {

                // bean.data is itself a JSON string, parsed a second time into OpenQrcodeStatus.
                // For example, isOpenQrcode "0" posts 1, and any other value, including "1", posts
                // 0.
                val bean= Gson().fromJson(content,OpenQrcodeCheckBean::class.java)
                // 1：未开通乘车码（电子钱包），显示“去开通”
                openQrCodeCheckLiveData.postValue(if (Gson().fromJson(bean.data, OpenQrcodeStatus::class.java).isOpenQrcode == "0") 1 else 0)

            }

            // On failure openQrCodeCheckLiveData keeps its previous value, which is 0 at the
            // start.
            override fun onFailure(errMsg: String, e: Throwable) {
            }

            override fun onFinish() {
            }

        })


    }



    // NFC核实验证开卡业务是否成功接口
    fun doBusinessApply( bean:DoBusinessApplyBean, next:(NFCValidCardResultResp?)->Unit){

        val s=Gson().toJson(bean)

        RequestHttpClient.postWithjson(HttpApi.doBusinessApply(),s,object :HttpResponseCallback{
            override fun onSuccess(content: String) {
                if (content.length>0){

                    // The code field is not checked, so resp.data, which may be null, goes
                    // straight to next. An empty body or a network failure never calls next.
                    val resp= Gson().fromJson(content, NFCValidCardResultWrapResp::class.java)

                    next(resp.data)

                }
            }

            override fun onFailure(errMsg: String, e: Throwable) {
            }

            override fun onFinish() {

            }

        })



    }



}
