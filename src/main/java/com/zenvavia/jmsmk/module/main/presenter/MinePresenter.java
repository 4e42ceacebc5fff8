/*
 * Links the Mine screen's view to MineModel. Each public method starts one model request, and the
 * listener built in the constructor forwards every reply to IMineView without changing it. The
 * presenter keeps no state besides the model and adds no ordering of its own, so replies reach the
 * view in whatever order the model delivers them.
 */
package com.zenvavia.jmsmk.module.main.presenter;

import com.zenvavia.jmsmk.module.main.model.IMineModel;
import com.zenvavia.jmsmk.module.main.model.MineModel;
import com.zenvavia.jmsmk.module.main.view.IMineView;
import com.zenvavia.jmsmk.net.http.bean.resp.AccountBalanceWarpResp;
import com.zenvavia.jmsmk.net.http.bean.resp.ChkAuditUserResp;
import com.zenvavia.jmsmk.net.http.bean.resp.CouponAndGoodsCountResp;
import com.zenvavia.jmsmk.net.http.bean.resp.QueryAuthenticationResp;
import com.zenvavia.jmsmk.net.http.bean.resp.QueryRealInfoResp;
import com.zenvavia.jmsmk.net.http.bean.resp.UserInfoResp;

public class MinePresenter implements IMinePresenter {

    private IMineModel iMineModel;

    public MinePresenter(final IMineView iMineView) {
        // Listener and view method names differ (onGetUserInfoSuc goes to getUserInfoSuc), so
        // renaming either side means updating the matching forward here.
        iMineModel = new MineModel(new MineModel.ApiListener(){

            @Override
            public void onGetUserInfoSuc(UserInfoResp userInfoResp) {
                iMineView.getUserInfoSuc(userInfoResp);
            }

            @Override
            public void onGetUserInfoFail(String errMsg) {
                iMineView.getUserInfoFail(errMsg);
            }

            @Override
            public void onGetCouponAndSelGoodsCountSuc(CouponAndGoodsCountResp couponAndGoodsCountResp) {
                iMineView.getCouponAndSelGoodsCountSuc(couponAndGoodsCountResp);
            }

            @Override
            public void onGetCouponAndSelGoodsCountFail(String errMsg) {
                iMineView.getCouponAndSelGoodsCountFail(errMsg);
            }

            @Override
            public void onGetAuthenticationSuc(QueryAuthenticationResp authenticationResp) {
                iMineView.getAuthenticationSuc(authenticationResp);
            }

            @Override
            public void onGetAuthenticationFail(String errMsg) {
                iMineView.getAuthenticationFail(errMsg);
            }

            @Override
            public void onGetRealAuthenticationInfoSuc(QueryRealInfoResp authenticationResp) {
                iMineView.getRealAuthenticationInfoSuc(authenticationResp);
            }

            @Override
            public void onGetRealAuthenticationInfoFail(String errMsg) {
                iMineView.getRealAuthenticationInfoFail(errMsg);
            }

            @Override
            public void onChkAuditUserSuc(ChkAuditUserResp chkAuditUserResp) {
                iMineView.onChkAuditUserSuc(chkAuditUserResp);
            }

            @Override
            public void onChkAuditUserFail(String errMsg) {
                iMineView.onChkAuditUserFail(errMsg);
            }

            // Account balance and open status have only a success path in this listener, so there
            // is no failure to forward for them. The balance arrives as the nested
            // AccountBalanceResp rather than the wrapper type.
            @Override
            public void getAccountBalance(AccountBalanceWarpResp.AccountBalanceResp accountBalanceResp) {
                iMineView.getAccountBalance(accountBalanceResp);
            }

            @Override
            public void getOpenStatus(int status) {
                // The status int is forwarded without any range check.
                iMineView.getOpenStatus(status);
            }

        });
    }

    @Override
    public void getUserInfo() {
        iMineModel.getUserInfo();
    }

    @Override
    public void getCouponAndSelGoodsCount() {
        iMineModel.getCouponAndSelGoodsCount();
    }

    @Override
    public void getRealAuthenticationInfo() {
        iMineModel.getRealAuthenticationInfo();
    }

    @Override
    public void checkAuditUser() {
        iMineModel.checkAuditUser();
    }

    /**
     * None of these four merchant checks has a listener method named after it here; each only
     * triggers the model call.
     */
    @Override
    public void judgeParkMerchant() {
        iMineModel.judgeParkMerchant();
    }

    @Override
    public void judgeConsumptionCouponMerchant() {
        iMineModel.judgeConsumptionCouponMerchant();
    }

    @Override
    public void judgeVirtualProductMerchant() {
        iMineModel.judgeVirtualProductMerchant();
    }


    @Override
    public void isTourMerch() {
        iMineModel.isTourMerch();
    }

    @Override
    public void getAccountBalance(String currAcct) {
        // currAcct is handed to the model unchanged.
        iMineModel.getAccountBalance(currAcct);
    }

    @Override
    public void queryAuthentication() {
        iMineModel.queryAuthentication();
    }


}
