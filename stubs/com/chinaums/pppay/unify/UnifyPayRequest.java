/*
 * Stand-in for ChinaUMS unified pay's request (com.chinaums.pppay.unify), a billing SDK the
 * registry doesn't serve: the pay channel ("01" WeChat, "04" Alipay, ...) and the order data.
 */
package com.chinaums.pppay.unify;

public class UnifyPayRequest {

    public String payChannel;
    public String payData;
}
