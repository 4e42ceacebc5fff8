package com.zenvavia.jmsmk.net.http.bean.resp

/**
 * 功能描述:  校验物理卡号接口请求参数
 * 包含 物理卡号(physicalNo) 核心应用指令(commands) 校验卡时传目前的步骤(currentStep)
 */
data class VaildCardReq(val physicalNo :String, val commands: List<Command>, val currentStep :Int)
