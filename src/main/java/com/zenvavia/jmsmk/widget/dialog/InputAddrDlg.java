/*
 * Presents a close button, a text field and a save button that refuses to close on empty input.
 * Views are wired in initView during onCreate, and showDlg shows the dialog, then sets its window
 * to 70% of screen width and centres it vertically.
 */
package com.zenvavia.jmsmk.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.util.DeviceUtil;
import com.zenvavia.jmsmk.widget.Toaster;

public class InputAddrDlg extends Dialog {
    private Activity activity;
    private ImageView ivClose;
    private EditText etAddr;
    private Button btnSave;

    public InputAddrDlg(Activity activity) {
        super(activity, R.style.dialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dlg_input_addr);
        // Touches outside do not close it; back still does, as cancelable stays at the Dialog
        // default.
        setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        ivClose = (ImageView) findViewById(R.id.iv_close);
        etAddr = (EditText) findViewById(R.id.et_addr);
        btnSave = (Button) findViewById(R.id.btn_save);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        etAddr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text shows a toast and keeps the dialog open; any non-empty text, even
                // spaces only, just dismisses it.
                if (TextUtils.isEmpty(etAddr.getText().toString())) {
                    Toaster.show(activity, "链接不能为空");
                    return;
                }

                dismiss();
            }
        });
    }

    public void showDlg() {
        show();

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 70% of screen width, e.g. 1080 px gives 756; applied after show() so the window exists.
        lp.width = (int) (DeviceUtil.getScreenWidth(activity) * 0.7);
        lp.gravity = Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(lp);
    }
}
