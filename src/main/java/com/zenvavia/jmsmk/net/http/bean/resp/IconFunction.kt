package com.zenvavia.jmsmk.net.http.bean.resp

import java.io.Serializable

/**
 * 首页 卡片 图标和功能项
 */
data class IconFunction(
    val appUrl: String?,
    /**
     * 本地的资源图片ID
     */
    val localPicRes : Int?,
    val id: Int,
    val picUrl: String?,
    val title: String?,
    val linkType: String?,
) : Serializable
