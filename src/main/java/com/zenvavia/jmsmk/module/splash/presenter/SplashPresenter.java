/*
 * Connects the splash view to two models, SplashModel and MineModel. It builds them with anonymous
 * listeners that forward the token, ad and user-info results to ISplashView. Each public method
 * only delegates to one model call. The title-list request never calls back into the view, and its
 * result lands only in the cache. The remaining MineModel callbacks are left empty, so those
 * results are dropped here.
 */
package com.zenvavia.jmsmk.module.splash.presenter;

import com.zenvavia.jmsmk.module.main.model.IMineModel;
import com.zenvavia.jmsmk.module.main.model.MineModel;
import com.zenvavia.jmsmk.module.splash.model.ISplashModel;
import com.zenvavia.jmsmk.module.splash.model.SplashModel;
import com.zenvavia.jmsmk.module.splash.view.ISplashView;
import com.zenvavia.jmsmk.net.http.bean.resp.AccountBalanceWarpResp;
import com.zenvavia.jmsmk.net.http.bean.resp.ActivityListData;
import com.zenvavia.jmsmk.net.http.bean.resp.ChkAuditUserResp;
import com.zenvavia.jmsmk.net.http.bean.resp.CouponAndGoodsCountResp;
import com.zenvavia.jmsmk.net.http.bean.resp.QueryAuthenticationResp;
import com.zenvavia.jmsmk.net.http.bean.resp.QueryRealInfoResp;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenResp;
import com.zenvavia.jmsmk.net.http.bean.resp.UserInfoResp;

public class SplashPresenter implements ISplashPresenter {

    private ISplashModel iSplashModel;
    private IMineModel iMineModel;

    /**
     * The view is held only inside these listeners, so it stays referenced for as long as the
     * models are.
     */
    public SplashPresenter(final ISplashView iSplashView) {
        iSplashModel = new SplashModel(new SplashModel.ApiListener(){
            @Override
            public void getAccessTokenSuc(TokenResp resp) {
                iSplashView.onGetNgAccessTokenSuc(resp);
            }

            @Override
            public void getAccessTokenFail(String errorMsg) {
                iSplashView.onGetNgAccessTokenFail(errorMsg);
            }

            @Override
            public void onGetAdSuc(ActivityListData bean) {
                iSplashView.onGetAdInfoSuc(bean);
            }

            // Ad failures are not forwarded; the view only hears about an ad that should be shown.
            @Override
            public void onGetAdFail(String errorMsg) {

            }
        });

        // MineModel is used here only for getUserInfo; all its other callbacks are no-ops.
        iMineModel = new MineModel(new MineModel.ApiListener(){

            @Override
            public void onGetAuthenticationSuc(QueryAuthenticationResp resp) {

            }

            @Override
            public void onGetAuthenticationFail(String errorMsg) {

            }

            @Override
            public void getAccountBalance(AccountBalanceWarpResp.AccountBalanceResp cbData) {

            }

            @Override
            public void getOpenStatus(int isOpen) {

            }

            @Override
            public void onGetUserInfoSuc(UserInfoResp resp) {
                iSplashView.onGetUserInfoSuc(resp);
            }

            @Override
            public void onGetUserInfoFail(String errorMsg) {
                iSplashView.onGetUserInfoFail(errorMsg);
            }

            @Override
            public void onGetRealAuthenticationInfoSuc(QueryRealInfoResp resp) {}

            @Override
            public void onGetRealAuthenticationInfoFail(String errorMsg) {}

            @Override
            public void onGetCouponAndSelGoodsCountSuc(CouponAndGoodsCountResp resp) {}

            @Override
            public void onGetCouponAndSelGoodsCountFail(String errorMsg) {}

            @Override
            public void onChkAuditUserSuc(ChkAuditUserResp resp) {}

            @Override
            public void onChkAuditUserFail(String errorMsg) {}
        });
    }

    @Override
    public void getAccessToken(String ngRefreshToken) {
        iSplashModel.getAccessToken(ngRefreshToken);
    }

    @Override
    public void getUserInfo() {
        // The outcome reaches the view through onGetUserInfoSuc or onGetUserInfoFail.
        iMineModel.getUserInfo();
    }

    @Override
    public void reqTitleList() {
        // No view callback follows; the titles are stored in the cache for later use.
        iSplashModel.loadTitleList();
    }

    @Override
    public void reqAdData() {
        // The view is called only when the ad qualifies, so if no callback arrives there is
        // nothing to show.
        iSplashModel.getSplashAd();
    }
}
