/*
 * Declares the presenter operations for the user's own page. These cover account data,
 * authentication status and several merchant type checks.
 */
package com.zenvavia.jmsmk.module.main.presenter;

public interface IMinePresenter {

    //-------- 获取用户信息 --------
    void getUserInfo();

    //-------- 查询账户余额 --------
    void getAccountBalance(String xdbusercode);

    //-------- 查询认证 --------
    void queryAuthentication();

    //-------- 获取券和已选商品的数量 --------
    void getCouponAndSelGoodsCount();

    //-------- 获取实名认证信息 --------
    void getRealAuthenticationInfo();

    //-------- 判断商户类型 --------
    void judgeConsumptionCouponMerchant();
    /**
     * Each merchant check takes no argument, so the user it applies to must be known to the
     * implementation.
     */
    void judgeParkMerchant();
    void judgeVirtualProductMerchant();

    //-------- 查是否景点商户 --------
    void isTourMerch();

    //-------- 查询商户的审核状态 --------
    void checkAuditUser();
}
