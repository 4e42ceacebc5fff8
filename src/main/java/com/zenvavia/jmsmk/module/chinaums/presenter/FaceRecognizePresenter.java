/*
 * Connects a view to a FaceRecognizeModel that the presenter creates itself. Calls from the view
 * pass straight to the model, and the model's callbacks are forwarded unchanged to the view. Only
 * the add-record and face-channel flows are relayed: the two recognition-result callbacks have
 * empty bodies, and the presenter offers no call that requests that result. The view is fixed at
 * construction and cannot be swapped or cleared later.
 */
package com.zenvavia.jmsmk.module.chinaums.presenter;

import com.zenvavia.jmsmk.module.chinaums.model.FaceRecognizeModel;
import com.zenvavia.jmsmk.module.chinaums.model.IFaceRecognizeModel;
import com.zenvavia.jmsmk.module.chinaums.view.IFaceRecognizeView;
import com.zenvavia.jmsmk.net.http.bean.resp.AddFaceRecognitionRecResp;
import com.zenvavia.jmsmk.net.http.bean.resp.FaceRecognitionResultResp;

public class FaceRecognizePresenter implements IFaceRecognizePresenter {

    /**
     * Built in the constructor and never reassigned, so every call goes through the same model and
     * the same callback.
     */
    private IFaceRecognizeModel iFaceRecognizeModel;

    /**
     * The view must be non-null. Each forwarding method dereferences it without a check, unlike
     * the model, which tests its callback for null.
     */
    public FaceRecognizePresenter(final IFaceRecognizeView iFaceRecognizeView) {
        iFaceRecognizeModel = new FaceRecognizeModel(new FaceRecognizeModel.ApiCallback() {

            @Override
            public void onAddRecordSuc(AddFaceRecognitionRecResp data, String recognitionResult, String recognitionResultReason) {
                iFaceRecognizeView.onAddRecordSuc(data, recognitionResult, recognitionResultReason);
            }

            @Override
            public void onAddRecordFail(String recognitionResult, String recognitionResultReason, String msg) {
                iFaceRecognizeView.onAddRecordFail(recognitionResult, recognitionResultReason, msg);
            }

            @Override
            public void onGetFaceChannelSuc(int channel) {
                iFaceRecognizeView.onGetFaceChannelSuc(channel);
            }

            @Override
            public void onGetFaceChannelFail(String msg) {
                iFaceRecognizeView.onGetFaceChannelFail(msg);
            }

            @Override
            public void onGetRecognitionResultSuc(FaceRecognitionResultResp data) {
            }

            @Override
            public void onGetRecognitionResultFail(String msg) {
            }
        });
    }


    @Override
    public void addFaceRecognitionRecord(int channel, String faceRecognitionNumber, String idCard, String realName, String recognitionResult, String recognitionResultReason, String userPhone) {
        iFaceRecognizeModel.addFaceRecognitionRecord(channel, faceRecognitionNumber, idCard, realName, recognitionResult, recognitionResultReason, userPhone);
    }

    @Override
    public void getFaceChannel(String realName, String idCard) {
        iFaceRecognizeModel.getFaceChannel(realName, idCard);
    }
}
