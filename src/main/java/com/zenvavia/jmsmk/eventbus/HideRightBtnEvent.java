package com.zenvavia.jmsmk.eventbus;

/**
 * H5 要求隐藏标题栏右侧按钮
 */
public class HideRightBtnEvent {
}
