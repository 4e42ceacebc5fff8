package com.chinaums.opensdk.net;

/**
 * sessionid失效处理
 */
public interface IProcessSessionInvalid {
}
