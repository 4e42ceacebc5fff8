/*
 * Receives which of the two buttons of a confirm/cancel dialog was pressed.
 */
package com.chinaums.face.sdk.util;

/**
 * 确定/取消对话框回调
 */
public interface NormalDialogCallBack {
    void onConfirm();

    void onCancel();
}
