/*
 * data is a boxed Integer, so it can be null, and unboxing a null value throws
 * NullPointerException.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 人脸识别渠道
 */
public class GetFaceChannelResp extends RespBase {

    private Integer data;

    public Integer getData() {
        return data;
    }
}
