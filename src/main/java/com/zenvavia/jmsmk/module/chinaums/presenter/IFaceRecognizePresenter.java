/*
 * Requests a view can make of its presenter: record a recognition outcome and look up a face
 * channel.
 */
package com.zenvavia.jmsmk.module.chinaums.presenter;

public interface IFaceRecognizePresenter {

    void addFaceRecognitionRecord(int channel, String faceRecognitionNumber, String idCard, String realName, String recognitionResult, String recognitionResultReason, String userPhone);

    void getFaceChannel(String realName, String idCard);
}
