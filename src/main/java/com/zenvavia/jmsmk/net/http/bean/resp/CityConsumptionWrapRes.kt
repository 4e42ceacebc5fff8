/*
 * Groups CityConsumptionRes items under a title and subtitle, with a corner-mark status and link
 * target.
 */
package com.zenvavia.jmsmk.net.http.bean.resp

data class CityConsumptionWrapRes(
        val list: List<CityConsumptionRes>,
        val subTitle: String,//	副标题
        val title: String,//	标题
        val cornerMarkStatus:String,//右上角展示活动角标
        val linkType:String,//	链接类型
        val linkUrl:String//	链接地址
)
