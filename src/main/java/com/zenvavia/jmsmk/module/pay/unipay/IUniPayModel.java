/*
 * Contract for looking up the order details behind a QR code value.
 */
package com.zenvavia.jmsmk.module.pay.unipay;

public interface IUniPayModel {

    void queryOrderInfo(String qrCode);

}
