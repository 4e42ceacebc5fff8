package com.zenvavia.jmsmk.eventbus;

/**
 * 微信支付完成
 */
public class WxPayEvent {
}
