/*
 * Wraps the scan parameters that a page sent with its scan request, fixed at construction.
 */
package com.zenvavia.jmsmk.eventbus;

import com.zenvavia.jmsmk.net.h5.bean.QrCodeBean;

/**
 * H5 带参数要求扫码
 */
public class QrCodeParamsEvent {

    private final QrCodeBean qrCodeBean;

    public QrCodeParamsEvent(QrCodeBean qrCodeBean) {
        this.qrCodeBean = qrCodeBean;
    }
}
