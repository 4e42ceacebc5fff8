/*
 * Counts payload with four integers for coupons, shopping cart items, points and cards, each with
 * its own getter and setter. It also extends RespBase, so it inherits the common response fields
 * too.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

public class CouponAndGoodsCountData extends RespBase{

    /**
     * coupon : 35
     * shopCar : 1
     * point : 0
     * cardNum : 0
     */

    private int coupon;
    /**
     * All four counts stay 0 if their setters are never called.
     */
    private int shopCar;
    private int point;
    private int cardNum;

    public int getCoupon() {
        return coupon;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public int getShopCar() {
        return shopCar;
    }

    public void setShopCar(int shopCar) {
        this.shopCar = shopCar;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getCardNum() {
        return cardNum;
    }

    public void setCardNum(int cardNum) {
        this.cardNum = cardNum;
    }
}
