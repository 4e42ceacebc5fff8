package com.zenvavia.jmsmk.net.http.bean.resp

/**
 * 首页 轮播卡片和快捷应用
 */
data class HomeTopResp(
    /**
     * 卡片链接
     */
    val headImage: String,
    /**
     * 快捷应用列表
     */
    val list: List<ShortcutApp>
)
