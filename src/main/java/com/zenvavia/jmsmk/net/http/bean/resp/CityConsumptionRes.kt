package com.zenvavia.jmsmk.net.http.bean.resp

/**
 * One city consumption entry from the server response; all fields are non-null, so absent JSON
 * values depend on the parser's handling.
 */
data class CityConsumptionRes(
        val createTime: String,//	创建时间
        val delMark: String,//	删除标记
        val id: Int,
        val linkType: String,//	链接类型
        val linkUrl: String,//	链接地址
        val operateUser: Int,//	操作员（管理后台）
        val picUrl: String,//	图片地址
        val sort: Int,//	排序
        val status: String,//	状态
        val title: String,//	标题
        val updateTime: String//	更新时间

)
