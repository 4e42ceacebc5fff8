/*
 * Entry points a view calls to judge or verify a scanned QR code.
 */
package com.zenvavia.jmsmk.module.virtualproduct.presenter;

public interface IVirtualProductPresenter {

    void judgeQrCode(String qrCode);

    void verify(String qrCode);
}
