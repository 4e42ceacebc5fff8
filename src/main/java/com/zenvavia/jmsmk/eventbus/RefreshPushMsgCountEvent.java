package com.zenvavia.jmsmk.eventbus;

/**
 * H5 要求刷新未读消息数
 */
public class RefreshPushMsgCountEvent {
}
