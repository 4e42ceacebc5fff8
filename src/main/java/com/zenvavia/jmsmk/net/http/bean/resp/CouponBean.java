/*
 * A read-only coupon record of sixteen private fields exposed by getters only, with no setters, so
 * values come in only through reflection.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 优惠券
 */
public class CouponBean {

    private String id;
    private String couponId;
    private String couponName;
    /**
     * type and couponType are separate int fields whose numeric meanings are not defined here; an
     * absent value reads as 0.
     */
    private int type;
    private int couponType;
    /**
     * denomination is an int, while discount and maxSubMoney are doubles, so fractional amounts
     * appear only in the latter two.
     */
    private int denomination;
    private double discount;
    private double maxSubMoney;
    private int amount;
    /**
     * createTime and expiryDate stay as strings; this class does no date parsing.
     */
    private String createTime;
    private String expiryDate;
    /**
     * status is text, unlike the int type fields.
     */
    private String status;
    private String carNo;
    private String parks;
    private String merchantName;
    private String voucher;

    public String getId() {
        return id;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public int getType() {
        return type;
    }

    public int getCouponType() {
        return couponType;
    }

    public int getDenomination() {
        return denomination;
    }

    public double getDiscount() {
        return discount;
    }

    public double getMaxSubMoney() {
        return maxSubMoney;
    }

    public int getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getStatus() {
        return status;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getParks() {
        return parks;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getVoucher() {
        return voucher;
    }
}
