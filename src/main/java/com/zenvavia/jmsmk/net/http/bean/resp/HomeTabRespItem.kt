/*
 * Describes one home tab: its title and subtitle, a slogan image with its link, and the nested
 * entries in list.
 */
package com.zenvavia.jmsmk.net.http.bean.resp

import java.io.Serializable

data class HomeTabRespItem(
    val id: Int,
    val list:List<HomeTabSubList>,
    val linkType: String,
    val sloganLinkUrl: String,
    val sloganPicUrl: String,
    val sloganType: String,
    val subTitle: String,
    val title: String
) : Serializable
