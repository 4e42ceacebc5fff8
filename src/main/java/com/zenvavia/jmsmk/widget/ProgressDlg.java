/*
 * Holds at most one loading dialog for the whole app through a single shared instance. show always
 * dismisses the previous dialog first, then builds a new one unless the context is null or is a
 * finishing activity. The dialog, and through it its context, stays referenced until dismiss.
 */
package com.zenvavia.jmsmk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zenvavia.jmsmk.R;

/**
 * 全局唯一的加载中对话框：再次show时先关掉上一个
 */
public class ProgressDlg {
    private static final ProgressDlg instance = new ProgressDlg();
    private Dialog dialog;

    private ProgressDlg() {
    }

    public static ProgressDlg getInstance() {
        return instance;
    }

    public void show(Context context, String msg, boolean cancelable) {
        dismiss();
        // Checked after dismiss, so a rejected show still clears the old dialog.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dlg_progress);
        ((TextView) dialog.findViewById(R.id.tv_msg)).setText(msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void show(Context context, int resId, boolean cancelable) {
        // The context must be non-null here, because getString runs before show's null check.
        show(context, context.getString(resId), cancelable);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 所在窗口已销毁
                e.printStackTrace();
            }
        }
        // Cleared even when the dialog was not showing, so a later dismiss does nothing.
        dialog = null;
    }
}
