package com.zenvavia.jmsmk.net.h5.bean;

/**
 * H5 发起人脸识别的参数，随 StartFaceRecognizeEvent 发出
 */
public class FaceRecognizeBean {
}
