package com.zenvavia.jmsmk.eventbus;

/**
 * H5 要求打开 NFC 充值
 */
public class GotoNFCEvent {
}
