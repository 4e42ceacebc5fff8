/*
 * Wraps the list of home tab items in a RespBase subtype.
 */
package com.zenvavia.jmsmk.net.http.bean.resp

data class HomeTabResp(
    val data: List<HomeTabRespItem>
) : RespBase()
