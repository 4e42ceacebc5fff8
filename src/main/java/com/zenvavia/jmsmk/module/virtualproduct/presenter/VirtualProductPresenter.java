/*
 * Connects the view to VirtualProductModel: each view call passes straight to the model, and each
 * of the model's four listener callbacks is relayed unchanged to the matching view method. The
 * model is built once in the constructor and held for the presenter's lifetime.
 */
package com.zenvavia.jmsmk.module.virtualproduct.presenter;

import com.zenvavia.jmsmk.module.virtualproduct.model.IVirtualProductModel;
import com.zenvavia.jmsmk.module.virtualproduct.model.VirtualProductModel;
import com.zenvavia.jmsmk.module.virtualproduct.view.IVirtualProductView;
import com.zenvavia.jmsmk.net.http.bean.resp.JudgeQrCodeResp;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;

public class VirtualProductPresenter implements IVirtualProductPresenter {

    private IVirtualProductModel iVirtualProductModel;

    public VirtualProductPresenter(final IVirtualProductView virtualProductView) {
        // The anonymous listener captures the view, so the view stays reachable for as long as the
        // model is.
        iVirtualProductModel = new VirtualProductModel(new VirtualProductModel.ApiListener() {
            @Override
            public void onJudgeQrCodeSuc(String qrCode, JudgeQrCodeResp judgeQrCodeResp) {
                virtualProductView.onJudgeQrCodeSuc(qrCode, judgeQrCodeResp);
            }

            @Override
            public void onJudgeQrCodeFail(String errMsg) {
                virtualProductView.onJudgeQrCodeFail(errMsg);
            }

            @Override
            public void onVerifySuc(String qrCode, RespBase respBase) {
                virtualProductView.onVerifySuc(qrCode, respBase);
            }

            @Override
            public void onVerifyFail(String errMsg) {
                virtualProductView.onVerifyFail(errMsg);
            }
        });
    }

    /**
     * The result comes back through the view's onJudgeQrCodeSuc or onJudgeQrCodeFail, not as a
     * return value.
     */
    @Override
    public void judgeQrCode(String qrCode) {
        iVirtualProductModel.judgeQrCode(qrCode);
    }

    @Override
    public void verify(String qrCode) {
        iVirtualProductModel.verify(qrCode);
    }
}
