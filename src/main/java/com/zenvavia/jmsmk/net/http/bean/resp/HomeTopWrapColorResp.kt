package com.zenvavia.jmsmk.net.http.bean.resp

/**
 * 首页 卡片背景色
 */
class HomeTopWrapColorResp(
    val data: HomeTopColorResp
) : RespBase()
