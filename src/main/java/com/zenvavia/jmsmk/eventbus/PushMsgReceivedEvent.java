package com.zenvavia.jmsmk.eventbus;

/**
 * 收到推送消息
 */
public class PushMsgReceivedEvent {
}
