/*
 * A read-only result: flag is a primitive boolean that reads false when absent, and name and
 * idCard are strings.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 人脸识别结果：是否通过及识别的姓名、身份证号
 */
public class FaceRecognitionResultData {

    private boolean flag;
    private String name;
    private String idCard;

    public boolean isFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }
}
