/*
 * Extends RespBase and carries exactly one non-null HomeTopListItem in data.
 */
package com.zenvavia.jmsmk.net.http.bean.resp

data class HomeTopListResp(
    val data: HomeTopListItem
) : RespBase()
