/*
 * Declares ten operations that return nothing. Only getAccountBalance takes an argument, a user
 * id.
 */
package com.zenvavia.jmsmk.module.main.model;

public interface IMineModel {
    void getUserInfo();

    void judgeConsumptionCouponMerchant();

    void judgeParkMerchant();

    void judgeVirtualProductMerchant();

    void isTourMerch();

    void checkAuditUser();

    void getAccountBalance(String userId);

    void getRealAuthenticationInfo();

    void getCouponAndSelGoodsCount();

    void queryAuthentication();
}
