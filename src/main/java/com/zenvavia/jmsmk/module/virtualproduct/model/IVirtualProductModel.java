/*
 * Two QR-code server checks, judging and verifying, each given the raw code.
 */
package com.zenvavia.jmsmk.module.virtualproduct.model;

public interface IVirtualProductModel {

    /**
     * 判断二维码
     */
    void judgeQrCode(String qrCode);

    /**
     * 校验二维码
     */
    void verify(String qrCode);
}
