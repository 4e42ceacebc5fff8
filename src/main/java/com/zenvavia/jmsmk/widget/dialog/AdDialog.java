/*
 * Shows a remote image in a dialog sized from the screen width, opens the ad link in the in-app
 * browser when the image is tapped, and can close itself after a set number of seconds. The
 * constructor stores the values, onCreate builds the views on the first show, and showDlg shows
 * the dialog, widens its window and starts the timer. The timer in showDlg and
 * onDetachedFromWindow share the handler and runnable, so a pending auto-dismiss is dropped once
 * the window goes away.
 */
package com.zenvavia.jmsmk.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.eventtracking.EventReporter;
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity;
import com.zenvavia.jmsmk.util.DeviceUtil;

public class AdDialog extends Dialog {
    private Activity activity;
    private String adLink;
    private String picUrl;
    /**
     * Seconds before the dialog closes itself; zero or less means no timer is started.
     */
    private int showSeds;
    private ImageView ivClose;
    private ImageView ivAd;
    private Handler handler;
    private Runnable autoDismiss;

    public AdDialog(Activity activity, String picUrl, String adLink, int showSeds) {
        super(activity, R.style.dialog_ad);

        this.activity = activity;
        this.picUrl = picUrl;
        this.adLink = adLink;
        this.showSeds = showSeds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dlg_ad);
        setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivAd = (ImageView) findViewById(R.id.iv_ad);


        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // When the host activity is finishing, the image, its size and the tap handler are all
        // skipped, leaving only the close button wired.
        if (activity.isFinishing()) {
            return;
        }

        // The image is 80% of screen width with a 2:3 width-to-height ratio, e.g. 1080 px gives
        // 864 by 1296.
        int width = (int) (DeviceUtil.getScreenWidth(activity) * 0.8);

        Glide.with(ivAd.getContext()).load(picUrl).into(ivAd);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivAd.getLayoutParams();
        lp.width = width;
        lp.height = (int)(width * 1.5);
        ivAd.setLayoutParams(lp);


        ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is reported before the link check, so it is counted even when the link
                // is empty and nothing opens.
                EventReporter.getInstance().reportTimes("1", "1", "0");

                if (TextUtils.isEmpty(adLink)) {
                    return;
                }

                Log.d("mars", "弹框onClick: " + adLink);

                Intent intent = new Intent(activity, WebBrowserActivity.class);
                intent.putExtra("url", adLink);
                intent.putExtra("isShowProgress", true);
                activity.startActivity(intent);

                dismiss();
            }
        });
    }

    public void showDlg() {
        // Window attributes are changed after show(), which has created the window and run
        // onCreate.
        show();

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (DeviceUtil.getScreenWidth(activity) * 0.8);
        lp.gravity = Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(lp);

        // Back cancels the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        if (showSeds > 0) {
            handler = new Handler();
            autoDismiss = new Runnable() {
                public void run() {
                    dismiss();
                }
            };
            // Seconds are turned into milliseconds, e.g. 5 gives a 5000 ms delay.
            handler.postDelayed(autoDismiss, showSeds * 1000);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The handler only exists when a timer was started; removing the runnable stops a late
        // dismiss after the window has detached.
        if (handler != null) {
            handler.removeCallbacks(autoDismiss);
        }
    }
}
