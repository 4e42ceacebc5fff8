/*
 * Wraps the face SDK behind a lazily created singleton. Callers must run init first and call
 * startRecognize only after its callback reports success, passing the request code they will match
 * in onActivityResult. init applies the FaceConfigurator settings before forwarding the SDK
 * result, so they are in place by the time the caller reacts.
 */
package com.zenvavia.jmsmk.module.chinaums;

import android.app.Activity;
import android.content.Intent;

import com.chinaums.face.sdk.UmsFaceSdk;
import com.chinaums.face.sdk.activity.FaceRecActivity;
import com.chinaums.face.sdk.callback.ResultCallback;
import com.chinaums.face.sdk.manager.FaceConfigurator;
import com.chinaums.opensdk.cons.OpenNetConst;
import com.zenvavia.jmsmk.CustomApp;

/**
 * 银联人脸识别：初始化SDK，以已填写的姓名、身份证号启动识别页；
 * 结果在 onActivityResult 的 extras 中：respCode(0000成功)、respInfo、queryId、score、threshold
 */
public class UmsFaceHelper {
    // 银联分配的接入参数
    public static final String APP_ID = "UMS_APP_ID_PLACEHOLDER";
    private static final String SDK_KEY = "UMS_SDK_KEY_PLACEHOLDER";
    private static final String FACE_LICENSE_ID = "FACE_LICENSE_ID_PLACEHOLDER";

    private static UmsFaceHelper instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized UmsFaceHelper getInstance() {
        if (instance == null) {
            instance = new UmsFaceHelper();
        }
        return instance;
    }

    /**
     * 初始化SDK，成功后设置活体参数；callback 收到 0000 表示成功
     */
    public void init(final ResultCallback callback) {
        UmsFaceSdk.init(CustomApp.getInstance(), APP_ID, SDK_KEY, OpenNetConst.Environment.PROD, FACE_LICENSE_ID, new ResultCallback() {
            @Override
            public void onResult(String code, String info) {
                // The configuration is applied only on success, but the caller's callback runs for
                // every result, so the caller must check the code itself.
                if (UmsFaceSdk.SUCCESS_CODE.equals(code)) {
                    FaceConfigurator.applyFaceConfig();
                }
                callback.onResult(code, info);
            }
        });
    }

    /**
     * 启动识别页：姓名、身份证号先经服务端校验（identifyType 1），再做活体检测与人证比对
     */
    public void startRecognize(Activity activity, String idCard, String realName, int requestCode) {
        Intent intent = new Intent(activity, FaceRecActivity.class);
        intent.putExtra("identifyType", "1");
        intent.putExtra("realName", realName);
        intent.putExtra("idCardNo", idCard);
        activity.startActivityForResult(intent, requestCode);
    }
}
