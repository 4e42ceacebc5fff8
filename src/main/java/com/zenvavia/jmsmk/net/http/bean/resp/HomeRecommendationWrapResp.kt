/*
 * Wraps the list of recommendation entries in a RespBase subtype.
 */
package com.zenvavia.jmsmk.net.http.bean.resp

data class HomeRecommendationWrapResp(
    val data: List<HomeRecommendationResp>
) : RespBase()
