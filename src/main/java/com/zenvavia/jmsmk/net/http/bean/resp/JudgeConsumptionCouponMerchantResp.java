/*
 * data is a primitive boolean, so an absent value reads as false.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 是否消费券商户
 */
public class JudgeConsumptionCouponMerchantResp extends RespBase {

    private boolean data;

    public boolean isData() {
        return data;
    }
}
