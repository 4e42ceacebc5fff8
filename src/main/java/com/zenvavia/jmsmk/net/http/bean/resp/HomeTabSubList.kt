/*
 * Describes one entry nested in a home tab item, with its name, description, image and link.
 */
package com.zenvavia.jmsmk.net.http.bean.resp

import java.io.Serializable

data class HomeTabSubList(
    val appDesc: String,
    val appName: String,
    val itemId: Int,
    val linkType: String,
    val itemLinkType: String,
    val linkUrl: String,
    val picUrl: String

) : Serializable
