package com.zenvavia.jmsmk.net.http.bean.resp

/**
 * NFC验卡结果
 */
data class NFCValidCardResultWrapResp(
    val data: NFCValidCardResultResp,
) : RespBase()
