/*
 * Callbacks the Mine screen implements to receive MinePresenter's results: user info, coupon and
 * goods counts, authentication, real-name info and audit status. Each comes as a success and
 * failure pair.
 */
package com.zenvavia.jmsmk.module.main.view;

import com.zenvavia.jmsmk.net.http.bean.resp.AccountBalanceWarpResp;
import com.zenvavia.jmsmk.net.http.bean.resp.ChkAuditUserResp;
import com.zenvavia.jmsmk.net.http.bean.resp.CouponAndGoodsCountResp;
import com.zenvavia.jmsmk.net.http.bean.resp.QueryAuthenticationResp;
import com.zenvavia.jmsmk.net.http.bean.resp.QueryRealInfoResp;
import com.zenvavia.jmsmk.net.http.bean.resp.UserInfoResp;

public interface IMineView {
    void getUserInfoSuc(UserInfoResp userInfoResp);

    void getUserInfoFail(String errMsg);

    void getCouponAndSelGoodsCountSuc(CouponAndGoodsCountResp couponAndGoodsCountResp);

    void getCouponAndSelGoodsCountFail(String errMsg);

    void getAuthenticationSuc(QueryAuthenticationResp authenticationResp);

    void getAuthenticationFail(String errMsg);

    void getRealAuthenticationInfoSuc(QueryRealInfoResp queryRealInfoResp);

    void getRealAuthenticationInfoFail(String errMsg);

    void onChkAuditUserSuc(ChkAuditUserResp chkAuditUserResp);

    void onChkAuditUserFail(String errMsg);

    /**
     * Balance and open status have no failure method, and result is passed through without checks.
     */
    void getAccountBalance(AccountBalanceWarpResp.AccountBalanceResp accountBalanceResp);

    void getOpenStatus(int result);

}
