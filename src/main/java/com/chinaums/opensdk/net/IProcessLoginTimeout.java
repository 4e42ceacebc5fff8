package com.chinaums.opensdk.net;

/**
 * 登录超时处理
 */
public interface IProcessLoginTimeout {
}
