/*
 * Immutable value for one card application: amounts, balance, dates, codes and flags, with
 * data-class equality and copy built from all these fields.
 */
package com.zenvavia.jmsmk.net.http.bean.resp

data class CardAppInfo(
    val actionType: Any,
    val activity: List<Any>,
    val afterBalance: Any,
    val amount: Int,
    val appCode: String,
    val balance: Int,
    val cardAppId: Int,
    val cost: Any,
    val enableFlag: String,
    val newValidDate: String,
    val patternCode: String,
    val payWay: Any,
    val realFlag: Boolean,
    val rechargeAmount: Int,
    val reviewDate: String,
    val sellDate: String,
    val times: Int,
    val tradeId: String,
    val validDate: String
)
