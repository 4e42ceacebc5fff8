package com.zenvavia.jmsmk.net.http.bean.resp

/**
 * 首页 热门搜索词
 */
data class HotSearchBean(
    val createTime: String,
    val hitTimes: Int,
    val id: Int,
    val keywords: String,
    val sort: Int,
    val status: String
)
