package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 轮播图，只读返回码
 */
public class BannerResp extends RespBase {
}
