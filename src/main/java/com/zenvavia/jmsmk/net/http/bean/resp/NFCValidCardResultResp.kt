package com.zenvavia.jmsmk.net.http.bean.resp

/**
 * 虚拟卡校验 接口类
 */
data class NFCValidCardResultResp(
    val cardBaseInfo: CardBaseInfo,
    val channelCode: Any,
    val commands: List<Command>,
    val nextStep: Int,
    val tentantCode: Any,
    val payOrderNo:String
)
