/*
 * A write-only request object whose seven private fields are set one by one and read by no method
 * here, so they leave the object only through reflection. channel is a primitive int, so an unset
 * channel reads as 0, while every String field left unset stays null.
 */
package com.zenvavia.jmsmk.net.http.bean.req;

/**
 * 人脸识别记录
 */
public class AddFaceRecognitionRecordReq {

    private int channel;
    /**
     * The result is stored as free text, and no values are checked or limited here.
     */
    private String recognitionResult;
    private String faceRecognitionNumber;
    private String remark;
    private String idCard;
    private String userName;
    private String userPhone;

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setRecognitionResult(String recognitionResult) {
        this.recognitionResult = recognitionResult;
    }

    public void setFaceRecognitionNumber(String faceRecognitionNumber) {
        this.faceRecognitionNumber = faceRecognitionNumber;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
