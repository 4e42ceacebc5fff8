package com.zenvavia.jmsmk.eventbus;

/**
 * 退出登录成功
 */
public class LogoutSucEvent {
}
