package com.zenvavia.jmsmk.eventbus;

/**
 * H5 要求显示分享按钮
 */
public class ShowShareBtnEvent {
}
