package com.zenvavia.jmsmk.eventbus;

/**
 * 人脸识别成功
 */
public class RecognitionSucEvent {
}
