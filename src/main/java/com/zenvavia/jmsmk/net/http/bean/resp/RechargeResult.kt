package com.zenvavia.jmsmk.net.http.bean.resp

/**
 * 功能描述:充值结果
 * 包含：  tvName,  本次充值订单号(tvOrder), 本次充值交易时间(tvTime),
 * 本次充值充值账号(tvCardNo),  本次充值金额(tvMoney),  本次充值方式(tvPayTypeStr)
 */
data class RechargeResult(
        val tvName: String,
        val tvOrder: String,
        val tvTime: String,
        val tvCardNo: String,
        val tvMoney: String,
        val tvPayTypeStr: String
)
