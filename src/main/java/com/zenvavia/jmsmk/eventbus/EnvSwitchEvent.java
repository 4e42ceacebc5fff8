package com.zenvavia.jmsmk.eventbus;

/**
 * 运行环境已切换
 */
public class EnvSwitchEvent {
}
