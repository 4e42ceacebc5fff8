/*
 * Response wrapper carrying a single CouponData payload alongside the RespBase fields.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

public class GetCouponResp extends RespBase {



    private CouponData data;

    public CouponData getData() {
        return data;
    }

    public void setData(CouponData data) {
        this.data = data;
    }
}
