/*
 * Callbacks through which a virtual-product QR check and its verification report success, with a
 * message and response object, or failure, with only a code string.
 */
package com.zenvavia.jmsmk.module.virtualproduct.view;

import com.zenvavia.jmsmk.net.http.bean.resp.JudgeQrCodeResp;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;

public interface IVirtualProductView {
    /**
     * 判断虚拟商品二维码
     */
    void onJudgeQrCodeSuc(String msg, JudgeQrCodeResp judgeQrCodeResp);
    void onJudgeQrCodeFail(String code);

    /**
     * 验证虚拟商品
     */
    void onVerifySuc(String msg,RespBase respBase);
    void onVerifyFail(String code);
}
