/*
 * Response wrapper adding a FaceRecognitionResultData payload, held in data, to the inherited
 * RespBase fields.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

public class FaceRecognitionResultResp extends RespBase {

    private FaceRecognitionResultData data;

    public FaceRecognitionResultData getData() {
        return data;
    }

    public void setData(FaceRecognitionResultData data) {
        this.data = data;
    }
}
