package com.zenvavia.jmsmk.eventbus;

/**
 * H5 要求隐藏分享按钮
 */
public class HideShareBtnEvent {
}
