/*
 * Connects the ID code screen to the shared mine model. The constructor builds a MineModel whose
 * listener passes on only the real-name authentication outcome to the view.
 * getRealAuthenticationInfo starts that lookup. Results arrive later through the listener rather
 * than as a return value, so the view must be ready for getRealInfoSuc or getRealInfoFail at any
 * time after the request.
 */
package com.zenvavia.jmsmk.module.idcode.presenter;

import com.zenvavia.jmsmk.module.idcode.view.IIdCodeView;
import com.zenvavia.jmsmk.module.main.model.IMineModel;
import com.zenvavia.jmsmk.module.main.model.MineModel;
import com.zenvavia.jmsmk.net.http.bean.resp.AccountBalanceWarpResp;
import com.zenvavia.jmsmk.net.http.bean.resp.ChkAuditUserResp;
import com.zenvavia.jmsmk.net.http.bean.resp.CouponAndGoodsCountResp;
import com.zenvavia.jmsmk.net.http.bean.resp.QueryAuthenticationResp;
import com.zenvavia.jmsmk.net.http.bean.resp.QueryRealInfoResp;
import com.zenvavia.jmsmk.net.http.bean.resp.UserInfoResp;

public class IdCodePresenter implements IIdCodePresenter {
    private IMineModel iMineModel;

    /**
     * The anonymous listener captures the view, so the view stays reachable for as long as the
     * model holds this listener.
     */
    public IdCodePresenter(final IIdCodeView iIdCodeView) {
        iMineModel = new MineModel(new MineModel.ApiListener() {
            // The user info, audit, balance, open status and coupon callbacks belong to the shared
            // listener contract but have empty bodies here, so this screen ignores those results.
            @Override
            public void onGetUserInfoSuc(UserInfoResp userInfoResp) {

            }

            @Override
            public void onGetUserInfoFail(String msg) {

            }

            @Override
            public void onChkAuditUserSuc(ChkAuditUserResp chkAuditUserResp) {

            }

            @Override
            public void onChkAuditUserFail(String msg) {

            }

            @Override
            public void onGetAuthenticationSuc(QueryAuthenticationResp queryAuthenticationResp) {

            }

            @Override
            public void onGetAuthenticationFail(String msg) {

            }

            @Override
            public void getAccountBalance(AccountBalanceWarpResp.AccountBalanceResp accountBalanceResp) {

            }

            @Override
            public void getOpenStatus(int openStatus) {

            }

            @Override
            public void onGetCouponAndSelGoodsCountSuc(
                    CouponAndGoodsCountResp couponAndGoodsCountResp) {

            }

            @Override
            public void onGetCouponAndSelGoodsCountFail(String msg) {

            }

            @Override
            public void onGetRealAuthenticationInfoSuc(QueryRealInfoResp queryRealInfoResp) {
                iIdCodeView.getRealInfoSuc(queryRealInfoResp);
            }

            @Override
            public void onGetRealAuthenticationInfoFail(String msg) {
                iIdCodeView.getRealInfoFail(msg);
            }
        });
    }

    /**
     * No state is kept here; each call is handed straight to the model, and its outcome comes back
     * through the listener built in the constructor.
     */
    @Override
    public void getRealAuthenticationInfo() {
        iMineModel.getRealAuthenticationInfo();
    }
}
