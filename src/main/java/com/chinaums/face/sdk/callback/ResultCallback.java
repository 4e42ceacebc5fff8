/*
 * Delivers one result as a code string plus a description or value.
 */
package com.chinaums.face.sdk.callback;

public interface ResultCallback extends BaseCallBack {
    /**
     * @param code 结果码，0000 为成功
     * @param info 结果描述（或结果值，如 token）
     */
    void onResult(String code, String info);
}
