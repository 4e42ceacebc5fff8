/*
 * Holds one home top list record as an immutable data class: a top slot plus four side slots (left
 * one and two, right one and two), each described by a type, link type, link URL and picture URL.
 */
package com.zenvavia.jmsmk.net.http.bean.resp

/**
 * Only cornerMarkStatus and the five picture URLs are nullable; every other property is non-null
 * and has no default, so each must be supplied.
 */
data class HomeTopListItem(
    val cornerMarkStatus: String?,
    val createTime: String,
    val delMark: String,
    val id: Int,
    val leftOneLinkType: String,
    val leftOneLinkUrl: String,
    val leftOnePicUrl: String?,
    val leftOneType: String,
    val leftTwoLinkType: String,
    val leftTwoLinkUrl: String,
    val leftTwoPicUrl: String?,
    val leftTwoType: String,
    val linkType: String,
    val linkUrl: String,
    val operateUser: Int,
    val rightOneLinkType: String,
    val rightOneLinkUrl: String,
    val rightOnePicUrl: String?,
    val rightOneType: String,
    val rightTwoLinkType: String,
    val rightTwoLinkUrl: String,
    val rightTwoPicUrl: String?,
    val rightTwoType: String,
    val sort: Int,
    val status: String,
    val title: String,
    val topLinkType: String,
    val topLinkUrl: String,
    val topPicUrl: String?,
    val topType: String,
    val updateTime: String
)
