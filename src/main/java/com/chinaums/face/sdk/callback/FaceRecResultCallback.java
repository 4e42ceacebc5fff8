/*
 * Receives a face comparison outcome as a code, a message, a compare value, a face token and a
 * Base64 image string.
 */
package com.chinaums.face.sdk.callback;

public interface FaceRecResultCallback extends BaseCallBack {
    /**
     * 比对结果回调
     *
     * @param code  错误码
     * @param msg   错误描述
     * @param compareValue 比对结果值
     */
    void onFaceRecResult(String code, String msg,String compareValue,String faceToken,String imgBase64);
}
