package com.zenvavia.jmsmk.eventbus;

/**
 * 实名认证成功
 */
public class AuthenticationSucEvent {
}
