/*
 * Connects the main screen's view to three models: one for the message flag, home ad and pay token
 * list, one for the app version check, and one for face recognition. The constructor builds each
 * model with an anonymous listener. Each public method here only starts a model request, and the
 * result reaches IMainView later through that listener. Most callbacks pass data through
 * unchanged, but ad failures and version-check failures are dropped. The version callback decides
 * whether to show an update prompt, reading and writing ignore and show-count data through
 * CacheInfoTool.
 */
package com.zenvavia.jmsmk.module.main.presenter;

import android.graphics.Bitmap;

import com.zenvavia.jmsmk.common.Common;
import com.zenvavia.jmsmk.module.chinaums.model.FaceRecognizeModel;
import com.zenvavia.jmsmk.module.chinaums.model.IFaceRecognizeModel;
import com.zenvavia.jmsmk.module.main.model.IMainModel;
import com.zenvavia.jmsmk.module.main.model.MainModel;
import com.zenvavia.jmsmk.module.main.view.IMainView;
import com.zenvavia.jmsmk.module.setting.model.AppVersionUpdateModel;
import com.zenvavia.jmsmk.module.setting.model.IAppVersionUpdateModel;
import com.zenvavia.jmsmk.module.tool.CacheInfoTool;
import com.zenvavia.jmsmk.net.http.bean.resp.AddFaceRecognitionRecResp;
import com.zenvavia.jmsmk.net.http.bean.resp.AppVersionUpdateData;
import com.zenvavia.jmsmk.net.http.bean.resp.AppVersionUpdateResp;
import com.zenvavia.jmsmk.net.http.bean.resp.FaceRecognitionResultResp;
import com.zenvavia.jmsmk.net.http.bean.resp.PayTokenApplyResp;
import com.zenvavia.jmsmk.net.http.bean.resp.msg.GetMsgFlagResp;

public class MainPresenter implements IMainPresenter {

    private IMainModel iMainModel;
    private IAppVersionUpdateModel iAppVersionUpdateModel;
    private IFaceRecognizeModel iFaceRecognizeModel;//人脸识别模块
    /**
     * Set by queryFaceRecognizeInfo and read when the recognition result arrives. A second query
     * started before the first result comes back replaces the link that the earlier result is
     * delivered with.
     */
    private String skipLink;

    public MainPresenter(final IMainView iMainView) {
        iMainModel = new MainModel(new MainModel.ApiListener() {
            @Override
            public void onGetMsgFlagSuc(GetMsgFlagResp getMsgFlagResp) {
                iMainView.onGetMsgFlagSuc(getMsgFlagResp);
            }

            @Override
            public void onGetMsgFlagFail(String errMsg) {
                iMainView.onGetMsgFlagFail(errMsg);
            }

            @Override
            public void onGetAdFail(String errMsg) {

            }

            @Override
            public void onGetAdSuc(Bitmap imgBp, String loadUrl, String advTitle, int skipAdvFlag) {
                iMainView.showAd(imgBp, loadUrl, advTitle, skipAdvFlag);
            }

            @Override
            public void onGetPayTokenApplyListSuc(PayTokenApplyResp payTokenApplyResp) {
                iMainView.onGetPayTokenApplyListSuc(payTokenApplyResp);
            }

            @Override
            public void onGetPayTokenApplyListFail(String errMsg) {
                iMainView.onGetPayTokenApplyListFail(errMsg);
            }
        });
        iAppVersionUpdateModel = new AppVersionUpdateModel(new AppVersionUpdateModel.ApiListener() {
            @Override
            public void onGetAppVersionMsgSuc(AppVersionUpdateResp appVersionUpdateResp) {
                // A non-zero code, or a null data body just below, ends the check without any view
                // call.
                if (appVersionUpdateResp.getCode() == 0) {//请求成功
                    final AppVersionUpdateData appVersionUpdateData = appVersionUpdateResp.getData();
                    if (appVersionUpdateData == null) {
                        return;
                    }

                    //服务器最新版本
                    int latestVerCode = appVersionUpdateData.getVersionNumber();

                    //1表示用户必须更新版本
                    int forceFlag = appVersionUpdateData.getForceFlag();
                    // A forced update skips the ignore rules and the version comparison, and does
                    // not set Common.isHasNewVersion. For example, forceFlag 1 with latestVerCode
                    // 200 still shows the prompt.
                    if (forceFlag == 1) {//强制更新
                        iMainView.showAppNewVersionMsg(appVersionUpdateResp.getData());
                    } else {//非强制更新
                        //忽略版本号
                        final int ignoreVerCode = CacheInfoTool.pickIgnoreVerCode();

                        //如果服务器最新版本等于用户忽略的版本号
                        if (ignoreVerCode == latestVerCode) {
                            // The throttle below only applies when the ignored version equals the
                            // server's latest and a non-zero ignore time is stored. When the time
                            // is 0, the flow goes straight to the version comparison without
                            // counting.
                            long lastVerUpdateTime = CacheInfoTool.pickLastIgnoreVerUpdateTime();
                            if (lastVerUpdateTime != 0) {
                                //没过三天不显示
                                final long nowTime = System.currentTimeMillis();
                                // 259200000 ms is 72 hours. The stored ignore time is not changed
                                // here, so once it is older than that, every check reaches the
                                // show counter.
                                if (nowTime - lastVerUpdateTime < 259200000L) {
                                    return;
                                }

                                // The counter is saved before the version comparison, so it rises
                                // even when latestVerCode is not above 261. Starting at 0, the
                                // check passes at counts 0, 1, 2 and 3, saving 1 to 4, and then
                                // count 4 returns early.
                                int showTimes = CacheInfoTool.pickVerUploadShowTimes();
                                if (showTimes > 3) {
                                    return;
                                }

                                CacheInfoTool.saveVerUploadShowTimes(showTimes + 1);
                            }
                        }

                        //当前应用版本号
                        if (latestVerCode > 261) {
                            // Reached only when latestVerCode exceeds 261 (for example 262). The
                            // global flag is set before the view is told, and nothing here resets
                            // it.
                            Common.isHasNewVersion = true;
                            iMainView.showAppNewVersionMsg(appVersionUpdateResp.getData());
                        }
                    }
                }
            }

            @Override
            public void onGetAppVersionMsgFail(String errMsg) {

            }
        });

        iFaceRecognizeModel = new FaceRecognizeModel(new FaceRecognizeModel.ApiCallback() {
            @Override
            public void onAddRecordSuc(AddFaceRecognitionRecResp addFaceRecognitionRecResp, String ceshi, String ceshi1) {
                iMainView.onAddRecordSuc(addFaceRecognitionRecResp, ceshi, ceshi1);
            }

            @Override
            public void onAddRecordFail(String errCode, String errMsg, String ceshi1s) {
                iMainView.onAddRecordFail(errCode, errMsg, ceshi1s);
            }

            @Override
            public void onGetRecognitionResultSuc(FaceRecognitionResultResp singleFaceRecognitionInfo) {
                // Sends the skipLink held at the moment this reply arrives.
                iMainView.onGetRecognitionResultSuc(singleFaceRecognitionInfo, skipLink);
            }

            @Override
            public void onGetRecognitionResultFail(String errMsg) {
                iMainView.onGetRecognitionResultFail(errMsg);
            }

            @Override
            public void onGetFaceChannelSuc(int channel) {
                iMainView.onGetFaceChannelSuc(channel);
            }

            @Override
            public void onGetFaceChannelFail(String errMsg) {
                iMainView.onGetFaceChannelFail(errMsg);
            }
        });
    }

    @Override
    public void getAppVersionUpdateMsg() {
        // Only starts the request; whether a prompt appears is decided in the version listener
        // above.
        iAppVersionUpdateModel.getAppVersionUpdateMsg();
    }

    @Override
    public void readMsgFlag() {
        iMainModel.getReadMsgFlag();
    }

    @Override
    public void getHomepageAd() {
        iMainModel.getHomepageAd();
    }

    @Override
    public void queryFaceRecognizeInfo(String skipLink) {
        // Stored before the request, so it is already set when the result callback reads it.
        this.skipLink = skipLink;
        iFaceRecognizeModel.getFaceRecognitionResult();
    }

    @Override
    public void addFaceRecognitionRecord(int confirmFlag, String userName,
                                         String gender, String cardType, String cardNo, String extData) {
        // The model's second argument is always null from this presenter; the other values pass
        // through in order.
        iFaceRecognizeModel.addFaceRecognitionRecord(confirmFlag, null, userName,
                gender, cardType, cardNo, extData);
    }

    @Override
    public void getPayTokenApplyList() {
        iMainModel.getPayTokenApplyList();
    }

    @Override
    public void getFaceChannel(String hs, String phone) {
        iFaceRecognizeModel.getFaceChannel(hs, phone);
    }
}
