/*
 * Asks for a passphrase with no submit button: every edit compares the field's whole text against
 * a fixed string, and an exact match notifies the caller's IEventListener and closes the dialog.
 * The listener is given in the constructor; showDlg shows the dialog and then sizes and centres
 * its window.
 */
package com.zenvavia.jmsmk.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.util.DeviceUtil;

public class PwdChekDialog extends Dialog {
    private Activity activity;
    private ImageView ivClose;
    private EditText etPwd;
    private IEventListener iEventListener;

    public PwdChekDialog(Activity activity, IEventListener iEventListener) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.iEventListener = iEventListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dlg_pwd_chk);
        setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        ivClose = (ImageView) findViewById(R.id.iv_close);
        etPwd = (EditText) findViewById(R.id.et_pwd);


        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener, input is never checked and the dialog stays open until closed
                // by hand.
                if (iEventListener == null) {
                    return;
                }

                // equals is exact and case-sensitive, so extra characters or a different case
                // never match; the check fires on the edit that completes the text.
                if (s.toString().equals("PLACEHOLDER_PASSWORD")) {
                    // The listener runs before dismiss, while the dialog is still showing.
                    iEventListener.onCheckSuc();
                    dismiss();
                }
            }
        });
    }

    public void showDlg() {
        show();

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 70% of screen width, e.g. 1080 px gives 756.
        lp.width = (int) (DeviceUtil.getScreenWidth(activity) * 0.7);
        lp.gravity = Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(lp);
    }


    /**
     * Callback for a successful match; the dialog dismisses itself right after it returns.
     */
    public interface IEventListener {
        void onCheckSuc();
    }
}
