/*
 * Holds a trade id, recharge amount, app code, current step number and a list of Command entries.
 */
package com.zenvavia.jmsmk.net.http.bean.resp

data class DoBusinessApplyBean(
        val publishNo: String,
        val rechargeAmount: String,
        val commands: List<Command>,
        val tradeId: String,
        val currentStep: Int,
        val appCode: String
)
