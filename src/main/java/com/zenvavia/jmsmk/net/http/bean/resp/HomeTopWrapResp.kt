package com.zenvavia.jmsmk.net.http.bean.resp

/**
 * 首页 轮播卡片
 */
class HomeTopWrapResp(
    val data : HomeTopResp
) : RespBase()
