/*
 * Four mutually exclusive outcomes of one open-platform request: success, server error code,
 * network failure or timeout.
 */
package com.chinaums.opensdk.net.base;

import android.content.Context;

/**
 * 请求结果回调，均在主线程回调
 */
public interface IRequestCallback {
    /**
     * 应答码为 0000
     */
    void onSuccess(Context context, BaseResponse response);

    /**
     * 服务端返回了其他应答码
     */
    void onError(Context context, String errCode, String errInfo, BaseResponse response);

    /**
     * 通讯错误（无应答或HTTP状态非200）
     */
    void onNetError(Context context, String errCode, String errInfo, int httpStatus);

    /**
     * The connect or read step timed out, so no code or response is available.
     */
    void onTimeout(Context context);
}
