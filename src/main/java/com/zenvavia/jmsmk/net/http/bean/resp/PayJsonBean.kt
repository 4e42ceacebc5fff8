/*
 * Pay order details from the server; PayJsonWrapBean carries one as its data, and Serializable
 * lets it travel as one object.
 */
package com.zenvavia.jmsmk.net.http.bean.resp

import java.io.Serializable

/**
 * Only payOrderNo may be null, and amount is the only integer field.
 */
data class PayJsonBean(
    val payOrderNo: String?,//订单条形码
    val serialNo: String,
    val sdkInfo: String,//sdk
    val goodsName: String,//商品名称
    val tradeTime: String,//交易时间
    val amount: Int,//支付金额
    val nonceStr: String,
    val partnerId: String,
    val payTypeName: String,//支付类型
    val prepayId: String,
    val sign: String,
    val timeStamp: String,
    val wxPackage: String,
    val appCode: String

) : Serializable
