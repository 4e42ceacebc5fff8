/*
 * Builds the SDK's alert and loading dialogs. The two showDialog variants create a one-button or a
 * confirm/cancel AlertDialog and route button presses to the caller's callback. LoadingDialog is a
 * Dialog with a fixed style whose layout and message are applied when it is first created. Both
 * alert builders return silently when the activity is finishing, so no dialog appears and no
 * callback fires in that case.
 */
package com.chinaums.face.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.chinaums.face.sdk.R;

/**
 * 提示框与加载框
 */
public class DialogHelper {

    /**
     * 单按钮提示框
     */
    public static void showDialog(Activity activity, String msg, String btn, boolean cancelable, final BaseDialogCallBack callBack) {
        // The call is dropped when the activity is finishing, so callBack is never invoked and the
        // caller cannot tell the dialog was skipped.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // callBack is not null-checked; a null callback throws only when the
                        // button is pressed.
                        callBack.onConfirm();
                    }
                })
                .show();
    }

    /**
     * 确定/取消提示框，标题为空时不显示标题
     */
    public static void showDialog(Activity activity, String title, String msg, String ok, String cancel, boolean cancelable, final NormalDialogCallBack callBack) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onConfirm();
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onCancel();
                    }
                });
        // TextUtils.isEmpty treats both null and "" as empty, so either one leaves the dialog
        // untitled.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }

    public static void showNormalDialog(Activity activity, String title, String msg, String ok, String cancel, boolean cancelable, NormalDialogCallBack callBack) {
        // Alias that forwards all arguments to the two-button showDialog.
        showDialog(activity, title, msg, ok, cancel, cancelable, callBack);
    }

    /**
     * 加载框：转圈图标加提示文字
     */
    public static class LoadingDialog extends Dialog {
        public Context context;
        private final String message;

        /**
         * @param style 样式编号，只有一种（1）
         */
        public LoadingDialog(Context context, String message, boolean cancelable, int style) {
            super(context, R.style.umsOpenNetDefaultLoadingDialogGrayBGStyle);
            this.context = context;
            this.message = message;
            setCancelable(cancelable);
            // The back key follows cancelable, but touching outside never dismisses the dialog.
            setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The text view exists only after setContentView, and the final message field is
            // applied once, when the dialog is first created.
            setContentView(R.layout.opennet_dialog_progressbar);
            ((TextView) findViewById(R.id.opennet_msg)).setText(message);
        }
    }
}
