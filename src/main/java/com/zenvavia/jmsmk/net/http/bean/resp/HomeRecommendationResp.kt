/*
 * Holds one recommended product entry; price and underlinePrice are strings, so any arithmetic on
 * them needs parsing first.
 */
package com.zenvavia.jmsmk.net.http.bean.resp

import java.io.Serializable

data class HomeRecommendationResp(
    val appUrl: String,
    val createTime: String,
    val delFlag: String,
    val id: Int,
    val picUrl: String,
    val price: String,
    val productName: String,
    val sort: Int,
    val status: String,
    val underlinePrice: String,
    val linkType:String
) : Serializable
