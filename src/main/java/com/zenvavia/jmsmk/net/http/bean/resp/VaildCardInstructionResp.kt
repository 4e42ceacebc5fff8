package com.zenvavia.jmsmk.net.http.bean.resp

/**
 * 功能描述: 校验卡指令信息
 * 包含：     校验卡时传目前的步骤(nextStep) 增加卡基础信息(cardBaseInfo) 核心应用指令(commands) 渠道代码(channelCode) 业务流水号(tradeId) 租户编码(tentantCode)
 *
 */
data class VaildCardInstructionResp(val cardBaseInfo:String,val channelCode: String,  val commands: List<Command>,  val nextStep: Int,  val tentantCode: String,    val tradeId: String)
