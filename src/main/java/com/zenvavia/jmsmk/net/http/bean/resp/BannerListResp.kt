/*
 * Response whose data field carries a list of banners, extending RespBase.
 */
package com.zenvavia.jmsmk.net.http.bean.resp

data class BannerListResp(
    val data : List<BannerData.Banner>,
) : RespBase()
