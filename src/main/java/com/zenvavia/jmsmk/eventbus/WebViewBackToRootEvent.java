package com.zenvavia.jmsmk.eventbus;

/**
 * H5 要求回到浏览器的第一页
 */
public class WebViewBackToRootEvent {
}
