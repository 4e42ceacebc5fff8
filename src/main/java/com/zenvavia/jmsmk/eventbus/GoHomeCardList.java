package com.zenvavia.jmsmk.eventbus;

/**
 * 首页“卡包”入口：切到卡包页
 */
public class GoHomeCardList {
}
