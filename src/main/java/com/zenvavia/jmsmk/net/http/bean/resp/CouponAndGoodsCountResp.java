/*
 * Response wrapper whose data field holds the coupon, cart, point and card counts, in the shape
 * shown by the sample JSON beside it.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

public class CouponAndGoodsCountResp extends RespBase{



    private CouponAndGoodsCountData data; // {"coupon":35,"shopCar":1,"point":0,"cardNum":0}


    public CouponAndGoodsCountData getData() {
        return data;
    }

    public void setData(CouponAndGoodsCountData data) {
        this.data = data;
    }


}
