package com.zenvavia.jmsmk.net.http.bean.resp

/**
 * 通知列表
 */
data class NoticeListResp(
    val data: List<ContentBean>
):RespBase()
