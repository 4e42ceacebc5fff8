/*
 * Callbacks the main screen implements to receive MainPresenter's results: the message flag, pay
 * token list, update prompt, ad, face channel and face recognition steps. Most come as success and
 * failure pairs.
 */
package com.zenvavia.jmsmk.module.main.view;

import android.graphics.Bitmap;

import com.zenvavia.jmsmk.net.http.bean.resp.AddFaceRecognitionRecResp;
import com.zenvavia.jmsmk.net.http.bean.resp.AppVersionUpdateData;
import com.zenvavia.jmsmk.net.http.bean.resp.FaceRecognitionResultResp;
import com.zenvavia.jmsmk.net.http.bean.resp.PayTokenApplyResp;
import com.zenvavia.jmsmk.net.http.bean.resp.msg.GetMsgFlagResp;

public interface IMainView {
    void onGetMsgFlagSuc(GetMsgFlagResp getMsgFlagResp);

    void onGetMsgFlagFail(String errMsg);

    /**
     * Called for forced updates and for versions above the built-in threshold, and has no failure
     * counterpart.
     */
    void showAppNewVersionMsg(AppVersionUpdateData appVersionUpdateData);

    void showAd(Bitmap imgBp, String loadUrl, String advTitle, int skipAdvFlag);

    void onAddRecordSuc(AddFaceRecognitionRecResp body, String ceshi, String ceshi1);

    void onAddRecordFail(String errCode, String errMsg, String ceshi1s);

    void onGetFaceChannelSuc(int channel);

    void onGetFaceChannelFail(String errMsg);

    /**
     * skipLink is the value stored in the presenter when the reply arrives.
     */
    void onGetRecognitionResultSuc(FaceRecognitionResultResp body, String skipLink);

    void onGetRecognitionResultFail(String errMsg);

    void onGetPayTokenApplyListSuc(PayTokenApplyResp payTokenApplyResp);

    void onGetPayTokenApplyListFail(String errMsg);
}
