/*
 * Outcomes delivered to the screen. The add-record pair carry back the submitted result and
 * reason, along with the reply or an error message.
 */
package com.zenvavia.jmsmk.module.chinaums.view;

import com.zenvavia.jmsmk.net.http.bean.resp.AddFaceRecognitionRecResp;

public interface IFaceRecognizeView {

    void onAddRecordSuc(AddFaceRecognitionRecResp data, String recognitionResult, String recognitionResultReason);

    void onAddRecordFail(String recognitionResult, String recognitionResultReason, String msg);

    void onGetFaceChannelSuc(int channel);

    void onGetFaceChannelFail(String msg);
}
