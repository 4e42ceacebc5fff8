/*
 * Static slot for a WeChat login code, read and cleared by the screens.
 */
package com.zenvavia.jmsmk.wxapi;

/**
 * 微信授权登录回调带回的 code，由登录页、账号绑定页在 onResume 中取用并清空
 */
public class WeixinCommon {

    public static String weiXinLoginCode;
}
