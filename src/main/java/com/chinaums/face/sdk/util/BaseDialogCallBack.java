/*
 * Called when the single button of a one-button dialog is pressed.
 */
package com.chinaums.face.sdk.util;

/**
 * 单按钮对话框回调
 */
public interface BaseDialogCallBack {
    void onConfirm();
}
