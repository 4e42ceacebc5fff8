package com.chinaums.face.sdk.callback;

/**
 * Callback parent class, and is used to assisted
 * <p>
 * see {@link FaceRecResultCallback }
 */
public interface BaseCallBack {

}
