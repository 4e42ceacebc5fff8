/*
 * Shows a square QR code for an id string in a dialog whose width follows the screen, with a close
 * button. The id comes from the constructor or setId and is read once in initView during onCreate;
 * showDlg then shows the dialog and sets the window width.
 */
package com.zenvavia.jmsmk.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.util.DeviceUtil;
import com.zenvavia.jmsmk.util.QrCreateUtil;

public class IdQrDialog extends Dialog {
    private Activity activity;
    private ImageView ivClose;

    private ImageView ivQr;
    private String idStr;

    public IdQrDialog(Activity activity) {
        super(activity, R.style.dialog);
        this.activity = activity;
    }

    public IdQrDialog(Activity activity, String idStr) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.idStr = idStr;
    }

    public IdQrDialog setId(String idStr) {
        this.idStr = idStr;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dlg_id_qr);
        setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivQr = (ImageView) findViewById(R.id.iv_qr);


        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // With no id, the QR image stays empty and keeps its layout size; only the close button is
        // wired.
        if (idStr == null) {
            return;
        }

        // The QR side is 60% of screen width, e.g. 1080 px gives 648, inside a window 70% wide
        // (756).
        int screenWidth = (int) (DeviceUtil.getScreenWidth(activity) * 0.6);

        //生成二维码
        new QrCreateUtil();
        Bitmap qr = QrCreateUtil.encodeAsBitmap(idStr, screenWidth);
        // If encoding returns null the image stays blank, yet the view is still resized below.
        if (qr != null) {
            ivQr.setImageBitmap(qr);
        }


        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivQr.getLayoutParams();
        lp.width = screenWidth;
        lp.height = screenWidth;
        ivQr.setLayoutParams(lp);
    }

    public void showDlg() {
        show();

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Set after show(), once the window and its views exist.
        lp.width = (int) (DeviceUtil.getScreenWidth(activity) * 0.7);
        lp.gravity = Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(lp);
    }
}
