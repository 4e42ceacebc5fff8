package com.zenvavia.jmsmk.net.http.bean.resp

/**
 * 首页 卡片整体包裹内的 快捷应用和功能列表
 */
data class HomeWrapFunctionResp(
    val customizeFunction: List<IconFunction>,
    val fixedFunction: List<IconFunction>
)
