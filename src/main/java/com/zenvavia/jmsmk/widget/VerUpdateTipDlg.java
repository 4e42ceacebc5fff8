/*
 * Shared new-version dialog. Each show closes the previous dialog and builds a new one. A forced
 * update hides "ignore" and cannot be cancelled. The update button only calls the listener, and
 * the listener set on the shared instance stays in place across shows. "Ignore" records the
 * version and the time in CacheInfoTool, then closes the dialog.
 */
package com.zenvavia.jmsmk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.tool.CacheInfoTool;

/**
 * 新版本提示框。强制更新时没有“以后再说”，也不能取消；
 * 非强制时“以后再说”记下忽略的版本号和时间（MainPresenter 据此三天内不再提示）
 */
public class VerUpdateTipDlg {
    private static final VerUpdateTipDlg instance = new VerUpdateTipDlg();
    private Dialog dialog;
    private UpdateBtnClickListener updateBtnClickListener;

    private VerUpdateTipDlg() {
    }

    public static VerUpdateTipDlg getInstance() {
        return instance;
    }

    public void show(Activity activity, boolean force, String versionName, String desc, final int versionNumber) {
        dismiss();
        // The activity must be non-null; a finishing activity gets no dialog.
        if (activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.dlg_ver_update);
        dialog.setCancelable(!force);
        dialog.setCanceledOnTouchOutside(false);

        ((TextView) dialog.findViewById(R.id.tv_title)).setText(activity.getString(R.string.new_version_found, versionName));
        ((TextView) dialog.findViewById(R.id.tv_desc)).setText(desc);
        dialog.findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after an update click; closing it is left to the listener.
                if (updateBtnClickListener != null) {
                    updateBtnClickListener.onClick();
                }
            }
        });
        View tvIgnore = dialog.findViewById(R.id.tv_ignore);
        if (force) {
            // GONE also removes the button's space from the layout.
            tvIgnore.setVisibility(View.GONE);
        } else {
            tvIgnore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 忽略了另一个版本时，提示次数重新计
                    if (CacheInfoTool.pickIgnoreVerCode() != versionNumber) {
                        CacheInfoTool.saveVerUploadShowTimes(0);
                    }
                    CacheInfoTool.saveIgnoreVerCode(versionNumber);
                    // Wall-clock milliseconds of this ignore.
                    CacheInfoTool.saveLastIgnoreVerUpdateTime(System.currentTimeMillis());
                    dismiss();
                }
            });
        }
        dialog.show();
    }

    public void setUpdateBtnClickListener(UpdateBtnClickListener listener) {
        this.updateBtnClickListener = listener;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public interface UpdateBtnClickListener {
        void onClick();
    }
}
