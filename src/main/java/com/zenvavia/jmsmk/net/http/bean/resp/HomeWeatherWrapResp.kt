package com.zenvavia.jmsmk.net.http.bean.resp

/**
 * 首页 天气包裹的响应
 */
data class HomeWeatherWrapResp(
    val data: HomeWeatherResp
) : RespBase()
