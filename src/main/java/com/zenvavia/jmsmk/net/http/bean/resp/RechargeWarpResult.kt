/*
 * Bundles card-check instructions, the recharge receipt fields and a string map into one value.
 */
package com.zenvavia.jmsmk.net.http.bean.resp

data class RechargeWarpResult(val vaildCardInstructionResp: VaildCardInstructionResp, val rechargeResult: RechargeResult, val map: Map<String, String>)
