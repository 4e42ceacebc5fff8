/*
 * Immutable value describing a card and its holder, nesting one CardAppInfo per entry in
 * cardAppInfos.
 */
package com.zenvavia.jmsmk.net.http.bean.resp

data class CardBaseInfo(
    val bindFlag: Boolean,
    val birthday: Any,
    val cardAppInfos: List<CardAppInfo>,
    val cardName: String,
    val cardStatus: String,
    val cardType: String,
    val enableFlag: String,
    val idCard: String,
    val name: Any,
    val physicalNo: String,
    val publishNo: String,
    val sellCost: Int,
    val sex: Any
)
