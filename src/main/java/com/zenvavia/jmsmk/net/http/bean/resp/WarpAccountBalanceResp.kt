package com.zenvavia.jmsmk.net.http.bean.resp

/**
 * 功能描述:卡内余额
 */
class WarpAccountBalanceResp(  val data: AccountBalanceResp
                                       ) : RespBase() {
}
