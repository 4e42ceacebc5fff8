/*
 * Plain bean, not a RespBase, pairing a Command list with nextStep and code strings.
 */
package com.zenvavia.jmsmk.net.http.bean.resp

data class ReceiveCommandsBean(
    val cardBaseInfo: String,
    val channelCode: String,
    val commands: List<Command>,
    val nextStep: Int,
    val tentantCode: String
)
