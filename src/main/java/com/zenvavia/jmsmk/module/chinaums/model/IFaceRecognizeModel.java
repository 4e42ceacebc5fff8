/*
 * Contract for three network operations; each returns nothing and reports its outcome later
 * through a callback.
 */
package com.zenvavia.jmsmk.module.chinaums.model;

public interface IFaceRecognizeModel {

    void addFaceRecognitionRecord(int channel, String faceRecognitionNumber, String idCard, String realName, String recognitionResult, String recognitionResultReason, String userPhone);

    void getFaceRecognitionResult();

    void getFaceChannel(String realName, String idCard);
}
