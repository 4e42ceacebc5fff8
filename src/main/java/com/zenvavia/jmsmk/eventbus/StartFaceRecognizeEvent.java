/*
 * Wraps the face-recognition request parameters that a page sent, fixed at construction in a final
 * field.
 */
package com.zenvavia.jmsmk.eventbus;

import com.zenvavia.jmsmk.net.h5.bean.FaceRecognizeBean;

/**
 * H5 要求开始人脸识别
 */
public class StartFaceRecognizeEvent {

    private final FaceRecognizeBean faceRecognizeBean;

    public StartFaceRecognizeEvent(FaceRecognizeBean faceRecognizeBean) {
        this.faceRecognizeBean = faceRecognizeBean;
    }
}
