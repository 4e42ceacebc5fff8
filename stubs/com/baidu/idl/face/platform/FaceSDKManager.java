// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform), which is not served. Its licence check
// can't be had, so initialize always answers as the SDK does without a valid licence: initFailure.
package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.face.platform.listener.IInitCallback;

public class FaceSDKManager {
    public static final int ERROR_LICENSE = -1;

    private static final FaceSDKManager instance = new FaceSDKManager();
    private FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return instance;
    }

    public void initialize(Context context, String licenseId, String licenseFile, IInitCallback callback) {
        callback.initFailure(ERROR_LICENSE, "授权校验失败: licenseId=" + licenseId + ", licenseFile=" + licenseFile);
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }
}
