package com.chinaums.opensdk.net.base;

/**
 * 开放平台应答
 */
public class BaseResponse {
    /**
     * 应答原文
     */
    public transient String _rawJson;
}
