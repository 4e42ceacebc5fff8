/*
 * Declares the main screen's presenter operations: version updates, message read flags, pay token
 * lists, face recognition and the home page advert.
 */
package com.zenvavia.jmsmk.module.main.presenter;

public interface IMainPresenter {

    //-------- 更新版本 --------
    void getAppVersionUpdateMsg();

    //-------- 消息已读标记 --------
    void readMsgFlag();

    //-------- 获取支付令牌申请列表 --------
    void getPayTokenApplyList();

    //-------- 人脸识别 --------
    void getFaceChannel(String faceType, String channel);
    /**
     * Records one face recognition result. receiveType is the only int argument; the other five
     * are strings.
     */
    void addFaceRecognitionRecord(int receiveType, String faceId, String idCard, String faceRecoId, String faceType, String channel);
    void queryFaceRecognizeInfo(String code);

    //-------- 首页广告 --------
    void getHomepageAd();

}
