/*
 * Loads the data shown for the signed-in user: user info, coupon and goods counts, authentication
 * and real info, audit state, account balance, and four merchant checks. Most requests parse the
 * body with Gson and call a method of the ApiListener given at construction. The four merchant
 * checks write static flags in Common instead. Some calls chain. A parsed user info response
 * starts device registration, and when its code is 0 it also stores the user data and starts the
 * authentication query. The balance request is sent only after the open status check returns 1.
 */
package com.zenvavia.jmsmk.module.main.model;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.Const;
import com.zenvavia.jmsmk.CustomApp;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.common.Common;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.req.AddUserDeviceReq;
import com.zenvavia.jmsmk.net.http.bean.req.OpenStatusDto;
import com.zenvavia.jmsmk.net.http.bean.resp.AccountBalanceWarpResp;
import com.zenvavia.jmsmk.net.http.bean.resp.ChkAuditUserResp;
import com.zenvavia.jmsmk.net.http.bean.resp.CouponAndGoodsCountResp;
import com.zenvavia.jmsmk.net.http.bean.resp.JudgeConsumptionCouponMerchantResp;
import com.zenvavia.jmsmk.net.http.bean.resp.JudgeIsTourMerchResp;
import com.zenvavia.jmsmk.net.http.bean.resp.JudgeParkMerchantResp;
import com.zenvavia.jmsmk.net.http.bean.resp.JudgeVirtualProductMerchantResp;
import com.zenvavia.jmsmk.net.http.bean.resp.OpenStatusResp;
import com.zenvavia.jmsmk.net.http.bean.resp.QueryAuthenticationResp;
import com.zenvavia.jmsmk.net.http.bean.resp.QueryRealInfoResp;
import com.zenvavia.jmsmk.net.http.bean.resp.UserInfoResp;
import com.zenvavia.jmsmk.util.GsonUtil;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;

import java.util.HashMap;

public class MineModel implements IMineModel{

    /**
     * Set once in the constructor. It receives the results of every request below except the
     * merchant checks and the device registration, which report nothing to it.
     */
    private MineModel.ApiListener apiListener;

    public MineModel(MineModel.ApiListener apiListener){
        this.apiListener = apiListener;
    }

    @Override
    public void getUserInfo() {
        HashMap<String, String> requestDic = new HashMap<String, String>();

        // Two follow-up requests start from this response, so one call to getUserInfo can also run
        // queryAuthentication and addUserDevice.
        RequestHttpClient.get(HttpApi.getUserInfo(), requestDic, new HttpResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                UserInfoResp userInfoResp = new Gson().fromJson(responseBody, UserInfoResp.class);
                //添加用户信息用作他处可使用
                if(userInfoResp.getCode()==0){
                    SecureSharedPreferences.putSerObject("userInfo", userInfoResp.getData());
                    queryAuthentication();//得到认证信息
                }
                // The listener is called for any parsed response whatever its code, and the device
                // is then registered even when the code is not 0; a network failure skips both.
                apiListener.onGetUserInfoSuc(userInfoResp);
                addUserDevice();
            }

            @Override
            public void onFailure(String responseBody, Throwable error) {
                apiListener.onGetUserInfoFail(responseBody);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void getCouponAndSelGoodsCount() {
        HashMap<String, String> requestDic = new HashMap<String, String>();

        // Sends an empty parameter map, forwards the parsed response without checking its code,
        // and passes the failure body on as the description.
        RequestHttpClient.get(HttpApi.getMyCouponAndGoodsCount(), requestDic, new HttpResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                CouponAndGoodsCountResp couponAndGoodsCountResp = new Gson().fromJson(responseBody, CouponAndGoodsCountResp.class);
                apiListener.onGetCouponAndSelGoodsCountSuc(couponAndGoodsCountResp);
            }

            @Override
            public void onFailure(String responseBody, Throwable error) {
                apiListener.onGetCouponAndSelGoodsCountFail(responseBody);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Registers this device with device type 1 and the JPush registration ID as alias, sent as
     * JSON. Both outcomes are ignored, so a failure here is silent.
     */
    private void addUserDevice() {
        AddUserDeviceReq addUserDeviceReq = new AddUserDeviceReq();
        addUserDeviceReq.setDeviceType(1);
        addUserDeviceReq.setAlia( JPushInterface.getRegistrationID(CustomApp.getInstance()) );

        RequestHttpClient.post(CustomApp.getInstance(), HttpApi.addUserDevice(), GsonUtil.toJsonStr(addUserDeviceReq), new HttpResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
            }

            @Override
            public void onFailure(String responseBody, Throwable error) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Public through IMineModel and also called by getUserInfo after a code-0 response, so the
     * listener can receive authentication results from either path.
     */
    @Override
    public void queryAuthentication() {
        HashMap<String, String> requestDic = new HashMap<String, String>();

        RequestHttpClient.get(HttpApi.queryAuthentication(), requestDic, new HttpResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                // Parsing and the listener call share one try block. A malformed body, or an
                // exception thrown by the listener, therefore becomes onGetAuthenticationFail with
                // the server_err string instead of a crash.
                try {
                    QueryAuthenticationResp queryAuthenticationResp = new Gson().fromJson(responseBody, QueryAuthenticationResp.class);
                    apiListener.onGetAuthenticationSuc(queryAuthenticationResp);
                }catch (Exception ex){
                    ex.printStackTrace();
                    apiListener.onGetAuthenticationFail( CustomApp.getInstance().getResources().getString(R.string.server_err) );
                }
            }

            @Override
            public void onFailure(String responseBody, Throwable error) {
                apiListener.onGetAuthenticationFail(responseBody);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void getAccountBalance(String idCard) {
        // The open status request carries the latitude and longitude held in Common as strings,
        // the e-wallet page URL as back URL, and the given ID card number, serialized as JSON.
        OpenStatusDto dto = new OpenStatusDto();
        dto.setLat(String.valueOf(Common.currentLatitude));
        dto.setLon(String.valueOf(Common.currentLongitude));
        dto.setBackUrl(Const.WebPageUrl.eWallet());
        dto.setIdCard(idCard);
        RequestHttpClient.post(CustomApp.getInstance(), HttpApi.openStatus(),
                GsonUtil.toJsonStr(dto), new HttpResponseCallback() {
                    @Override
                    public void onSuccess(String responseBody) {
                        try {
                            Log.e("onSuccess", "onSuccess: "+responseBody);
                            OpenStatusResp resp = new Gson().fromJson(responseBody, OpenStatusResp.class);
                            // Status 1 leads to a second request for the balance; any other status
                            // goes to getOpenStatus instead, so a parsed response leads to one of
                            // the two listener calls.
                            if (resp.getData().getStatus() == 1) {
                                // The balance request is posted with a null body, and its data
                                // object, not the wrapper, is passed to getAccountBalance.
                                RequestHttpClient.post(CustomApp.getInstance(), HttpApi.getAccountBalance(),
                                        null, new HttpResponseCallback() {
                                            @Override
                                            public void onSuccess(String responseBody) {
                                                try {
                                                    Log.e("onSuccess", "onSuccess: "+responseBody);
                                                    AccountBalanceWarpResp resp = new Gson().fromJson(responseBody,
                                                            AccountBalanceWarpResp.class);
                                                    apiListener.getAccountBalance(resp.getData());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // Network failures of either request are not reported,
                                            // so the listener has no failure callback on this
                                            // path.
                                            @Override
                                            public void onFailure(String responseBody, Throwable error) {
                                            }
                                            @Override
                                            public void onFinish() {
                                            }
                                        });
                            }else{
                                apiListener.getOpenStatus(resp.getData().getStatus());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String responseBody, Throwable error) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    @Override
    public void getRealAuthenticationInfo() {
        HashMap<String, String> requestDic = new HashMap<String, String>();

        // Forwards the parsed real info response whatever its code, and passes the failure body on
        // as the description.
        RequestHttpClient.get(HttpApi.queryRealInfo(), requestDic, new HttpResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                QueryRealInfoResp queryRealInfoResp = new Gson().fromJson(responseBody, QueryRealInfoResp.class);
                apiListener.onGetRealAuthenticationInfoSuc(queryRealInfoResp);
            }

            @Override
            public void onFailure(String responseBody, Throwable error) {
                apiListener.onGetRealAuthenticationInfoFail(responseBody);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void checkAuditUser() {
        HashMap<String, String> requestDic = new HashMap<String, String>();

        // As with the real info query, the code is not checked here, so the listener decides on
        // it.
        RequestHttpClient.get(HttpApi.checkAuditUser(), requestDic, new HttpResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                ChkAuditUserResp chkAuditUserResp = new Gson().fromJson(responseBody, ChkAuditUserResp.class);
                apiListener.onChkAuditUserSuc(chkAuditUserResp);
            }

            @Override
            public void onFailure(String responseBody, Throwable error) {
                apiListener.onChkAuditUserFail(responseBody);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * The result is shared only through the static flag Common.isJudgeParkMerchant; no listener
     * method is called.
     */
    @Override
    public void judgeParkMerchant() {
        HashMap<String, String> requestDic = new HashMap<>();

        RequestHttpClient.get(HttpApi.judgeParkMerchant(), requestDic, new HttpResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                JudgeParkMerchantResp records = new Gson().fromJson(responseBody, JudgeParkMerchantResp.class);
                // A code of 0 copies the data boolean and any other code clears the flag; a
                // network failure leaves the previous value in place.
                if(records.getCode() == 0){
                    Common.isJudgeParkMerchant = records.isData();
                }else{
                    Common.isJudgeParkMerchant = false;
                }
            }

            @Override
            public void onFailure(String responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Same pattern for Common.isJudgeConsumptionCouponMerchant: the data on code 0, false on other
     * codes, unchanged on network failure.
     */
    @Override
    public void judgeConsumptionCouponMerchant() {
        HashMap<String, String> requestDic = new HashMap<>();

        RequestHttpClient.get(HttpApi.judgeConsumptionCouponMerchant(), requestDic, new HttpResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                JudgeConsumptionCouponMerchantResp records = new Gson().fromJson(responseBody, JudgeConsumptionCouponMerchantResp.class);
                if(records.getCode() == 0){
                    Common.isJudgeConsumptionCouponMerchant = records.isData();
                }else{
                    Common.isJudgeConsumptionCouponMerchant = false;
                }
            }

            @Override
            public void onFailure(String responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Same pattern for Common.isJudgeVirtualProductMerchant: the data on code 0, false on other
     * codes, unchanged on network failure.
     */
    @Override
    public void judgeVirtualProductMerchant() {
        HashMap<String, String> requestDic = new HashMap<>();

        RequestHttpClient.get(HttpApi.judgeVirtualProductMerchant(), requestDic, new HttpResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                JudgeVirtualProductMerchantResp records = new Gson().fromJson(responseBody, JudgeVirtualProductMerchantResp.class);
                if(records.getCode() == 0){
                    Common.isJudgeVirtualProductMerchant = records.isData();
                }else{
                    Common.isJudgeVirtualProductMerchant = false;
                }
            }

            @Override
            public void onFailure(String responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Same pattern for Common.isTourMerch: the data on code 0, false on other codes, unchanged on
     * network failure.
     */
    @Override
    public void isTourMerch() {
        HashMap<String, String> requestDic = new HashMap<>();

        RequestHttpClient.get(HttpApi.isTourMerch(), requestDic, new HttpResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                JudgeIsTourMerchResp records = new Gson().fromJson(responseBody, JudgeIsTourMerchResp.class);
                if(records.getCode() == 0){
                    Common.isTourMerch = records.isData();
                }else{
                    Common.isTourMerch = false;
                }
            }

            @Override
            public void onFailure(String responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The merchant checks and the device registration have no callbacks here. The last two methods
     * are the two outcomes of the model's getAccountBalance and have no failure counterpart.
     */
    public interface ApiListener{
        void onGetUserInfoSuc(UserInfoResp userInfoResp);
        void onGetUserInfoFail(String failDesc);

        void onGetCouponAndSelGoodsCountSuc(CouponAndGoodsCountResp resp);
        void onGetCouponAndSelGoodsCountFail(String failDesc);

        void onGetAuthenticationSuc(QueryAuthenticationResp resp);
        void onGetAuthenticationFail(String failDesc);

        void onGetRealAuthenticationInfoSuc(QueryRealInfoResp resp);
        void onGetRealAuthenticationInfoFail(String failDesc);


        void onChkAuditUserSuc(ChkAuditUserResp resp);
        void onChkAuditUserFail(String failDesc);

        /**
         * Receives the inner data of the balance wrapper, and only after the open status was 1.
         */
        void getAccountBalance(AccountBalanceWarpResp.AccountBalanceResp resp);

        /**
         * Receives every parsed open status other than 1.
         */
        void getOpenStatus(int status);
    }
}
