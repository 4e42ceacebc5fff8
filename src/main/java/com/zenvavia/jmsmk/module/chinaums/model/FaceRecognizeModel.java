/*
 * Sends three face-recognition requests over HTTP and reports each reply through the single
 * ApiCallback given at construction. addFaceRecognitionRecord posts a JSON body built from its
 * arguments, while getFaceRecognitionResult and getFaceChannel issue GET requests with parameter
 * maps. Each reply body is parsed with Gson, and a parse exception is routed to the matching fail
 * method so it does not escape the HTTP callback. Every report is skipped when apiCallback is
 * null, so a model built with null still sends requests but reports nothing.
 */
package com.zenvavia.jmsmk.module.chinaums.model;

import android.util.Log;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.CustomApp;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.req.AddFaceRecognitionRecordReq;
import com.zenvavia.jmsmk.net.http.bean.resp.AddFaceRecognitionRecResp;
import com.zenvavia.jmsmk.net.http.bean.resp.FaceRecognitionResultResp;
import com.zenvavia.jmsmk.net.http.bean.resp.GetFaceChannelResp;
import com.zenvavia.jmsmk.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class FaceRecognizeModel implements IFaceRecognizeModel {

    /**
     * Receives every outcome of the model. The add-record pair echo back the result and reason
     * that were passed to addFaceRecognitionRecord, so the receiver can tell which submission
     * finished without keeping its own state.
     */
    public interface ApiCallback {
        void onAddRecordSuc(AddFaceRecognitionRecResp data, String recognitionResult, String recognitionResultReason);

        void onAddRecordFail(String recognitionResult, String recognitionResultReason, String msg);

        void onGetFaceChannelSuc(int channel);

        void onGetFaceChannelFail(String msg);

        void onGetRecognitionResultSuc(FaceRecognitionResultResp data);

        void onGetRecognitionResultFail(String msg);
    }

    /**
     * Shared by all three requests and assigned only in the constructor; null is accepted and
     * silences every outcome.
     */
    private ApiCallback apiCallback;

    public FaceRecognizeModel(ApiCallback apiCallback) {
        this.apiCallback = apiCallback;
    }

    @Override
    public void addFaceRecognitionRecord(final int channel, String faceRecognitionNumber, String idCard, String realName, final String recognitionResult, final String recognitionResultReason, String userPhone) {
        AddFaceRecognitionRecordReq req = new AddFaceRecognitionRecordReq();
        req.setChannel(channel);
        req.setRecognitionResult(recognitionResult);
        req.setFaceRecognitionNumber(faceRecognitionNumber);
        req.setRemark(recognitionResultReason);
        req.setIdCard(idCard);
        req.setUserName(realName);
        req.setUserPhone(userPhone);
        // Unlike the GETs below, the post takes the application instance as its context and
        // carries the request as a JSON string.
        RequestHttpClient.post(
                CustomApp.getInstance(),
                HttpApi.addFaceRecognitionRecord(),
                GsonUtil.toJsonStr(req),
                new HttpResponseCallback() {

                    @Override
                    public void onSuccess(String responseData) {
                        Log.d("ouyang", "人脸识别记录: " + responseData);
                        // A body Gson cannot parse is reported through onAddRecordFail with a fixed
                        // message rather than thrown inside the HTTP callback.
                        AddFaceRecognitionRecResp resp;
                        try {
                            resp = new Gson().fromJson(responseData, AddFaceRecognitionRecResp.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (apiCallback != null) {
                                apiCallback.onAddRecordFail(recognitionResult, recognitionResultReason, "服务异常");
                            }
                            return;
                        }
                        // Only parsing is inside the try, so an exception thrown by onAddRecordSuc
                        // itself propagates out of onSuccess. Gson returns null for an empty body,
                        // and in that case onAddRecordSuc receives a null resp.
                        if (apiCallback != null) {
                            apiCallback.onAddRecordSuc(resp, recognitionResult, recognitionResultReason);
                        }
                    }

                    @Override
                    public void onFailure(String msg, Throwable throwable) {
                        if (apiCallback != null) {
                            apiCallback.onAddRecordFail(recognitionResult, recognitionResultReason, msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                }
        );
    }

    @Override
    public void getFaceRecognitionResult() {
        // Sent with an empty map, so the request adds no parameters of its own.
        HashMap<String, String> params = new HashMap<>();
        RequestHttpClient.get(
                HttpApi.getFaceRecognitionResult(),
                params,
                new HttpResponseCallback() {

                    @Override
                    public void onSuccess(String responseData) {
                        if (apiCallback != null) {
                            // The listener call sits inside the try, so an exception thrown by
                            // onGetRecognitionResultSuc is caught and also reported as a failure
                            // with the fixed message.
                            try {
                                FaceRecognitionResultResp resp = new Gson().fromJson(responseData, FaceRecognitionResultResp.class);
                                apiCallback.onGetRecognitionResultSuc(resp);
                            } catch (Exception e) {
                                e.printStackTrace();
                                apiCallback.onGetRecognitionResultFail("服务异常");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg, Throwable throwable) {
                        if (apiCallback != null) {
                            apiCallback.onGetRecognitionResultFail(msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                }
        );
    }

    @Override
    public void getFaceChannel(String realName, String idCard) {
        // Both values go into the map as given; HashMap keeps null values, and how they are sent
        // is left to RequestHttpClient.
        Map<String, String> params = new HashMap<>();
        params.put("realName", realName);
        params.put("idCard", idCard);
        RequestHttpClient.get(
                HttpApi.getFaceChannel(),
                params,
                new HttpResponseCallback() {

                    @Override
                    public void onSuccess(String responseData) {
                        if (apiCallback != null) {
                            // Only the int from getData reaches the listener. A null resp from an
                            // empty body throws when getData is called, so it becomes
                            // onGetFaceChannelFail with the fixed message. The same happens to any
                            // exception thrown by onGetFaceChannelSuc.
                            try {
                                GetFaceChannelResp resp = new Gson().fromJson(responseData, GetFaceChannelResp.class);
                                apiCallback.onGetFaceChannelSuc(resp.getData());
                            } catch (Exception e) {
                                e.printStackTrace();
                                apiCallback.onGetFaceChannelFail("服务异常");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg, Throwable throwable) {
                        if (apiCallback != null) {
                            apiCallback.onGetFaceChannelFail(msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                }
        );
    }
}
