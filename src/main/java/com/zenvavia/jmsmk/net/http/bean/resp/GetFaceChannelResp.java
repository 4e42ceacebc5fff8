package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 人脸识别渠道
 */
public class GetFaceChannelResp extends RespBase {

    private int data;

    public int getData() {
        return data;
    }
}
