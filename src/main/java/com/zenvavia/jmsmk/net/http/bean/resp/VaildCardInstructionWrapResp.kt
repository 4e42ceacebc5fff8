package com.zenvavia.jmsmk.net.http.bean.resp

/**
 * 功能描述:  服务器返回的校验后生成的指令
 */
data class VaildCardInstructionWrapResp(  val data: VaildCardInstructionResp
                                        ) : RespBase()
