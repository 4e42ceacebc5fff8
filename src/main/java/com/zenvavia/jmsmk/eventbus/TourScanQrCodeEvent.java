package com.zenvavia.jmsmk.eventbus;

/**
 * H5 要求扫码（文旅）
 */
public class TourScanQrCodeEvent {
}
