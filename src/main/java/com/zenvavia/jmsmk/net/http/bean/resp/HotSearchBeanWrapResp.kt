package com.zenvavia.jmsmk.net.http.bean.resp

/**
 * 首页 热门搜索词 响应
 */
data class HotSearchBeanWrapResp(val data : List<HotSearchBean>) : RespBase()
