package com.zenvavia.jmsmk.net.h5.bean;

/**
 * H5 扫码的参数，随 QrCodeParamsEvent 发出
 */
public class QrCodeBean {
}
