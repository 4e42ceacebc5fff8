/*
 * Receives a face recognition outcome as a code, a message and a result string.
 */
package com.chinaums.face.sdk.callback;

public interface FaceResultCallback extends BaseCallBack {
    /**
     * 人脸识别结果回调
     *
     * @param code  错误码
     * @param msg   错误描述
     * @param result 人脸识别结果值
     */
    void onFaceResult(String code, String msg, String result);
}
