package com.zenvavia.jmsmk.net.http.bean.resp

/**
 * 首页 天气-自定义接口
 */
data class HomeWeatherResp(
    /**
     * 温度
     */
    val temperature: String,
    /**
     * 天气型
     */
    val weather: String,
    /**
     * 天气图标
     */
    val weatherPic: String
)
