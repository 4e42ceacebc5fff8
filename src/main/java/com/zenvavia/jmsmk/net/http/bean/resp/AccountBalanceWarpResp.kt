/*
 * The nested class repeats a code beside RespBase's own, and its balance is nullable text.
 */
package com.zenvavia.jmsmk.net.http.bean.resp

/**
 * 功能描述:卡内余额
 */
class AccountBalanceWarpResp(  val data: AccountBalanceResp
                                       ) : RespBase() {
    class AccountBalanceResp(val code: Int, val balance: String?)
}
