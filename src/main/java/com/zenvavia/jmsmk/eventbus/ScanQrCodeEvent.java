package com.zenvavia.jmsmk.eventbus;

/**
 * H5 要求扫码
 */
public class ScanQrCodeEvent {
}
