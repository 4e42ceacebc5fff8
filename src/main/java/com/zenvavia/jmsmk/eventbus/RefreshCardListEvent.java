package com.zenvavia.jmsmk.eventbus;

/**
 * H5 要求刷新卡包列表
 */
public class RefreshCardListEvent {
}
