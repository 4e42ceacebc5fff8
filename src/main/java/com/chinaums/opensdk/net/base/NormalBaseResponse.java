/*
 * Adds a result code and its message text to the BaseResponse reply shape.
 */
package com.chinaums.opensdk.net.base;

/**
 * 带应答码的应答，errCode 为 0000 表示成功
 */
public class NormalBaseResponse extends BaseResponse {
    public String errCode;
    public String errInfo;
}
