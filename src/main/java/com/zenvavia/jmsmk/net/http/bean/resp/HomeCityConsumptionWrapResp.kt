/*
 * Extends RespBase and adds one CityConsumptionWrapRes as its data payload.
 */
package com.zenvavia.jmsmk.net.http.bean.resp

data class HomeCityConsumptionWrapResp(
        val data: CityConsumptionWrapRes
) : RespBase()
