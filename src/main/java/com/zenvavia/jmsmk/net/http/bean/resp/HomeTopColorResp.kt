/*
 * Carries one colour string and, unlike the other responses, extends neither RespBase nor
 * Serializable.
 */
package com.zenvavia.jmsmk.net.http.bean.resp

data class HomeTopColorResp(
    val colour:String
)
