/*
 * Provides the default loading dialog, toast and user-invalid handling, which the configuration
 * getters create when none is set. Hints and the dialog appear only for an Activity context,
 * because both are posted to its UI thread. Loading state lives in two static fields shared by all
 * instances: loadingRequested marks a posted show, and openNetDialogLoading holds the dialog once
 * that post runs. hideLoading clears both under the class lock, so a hide that arrives before the
 * posted show runs cancels it.
 */
package com.chinaums.opensdk.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaums.opensdk.util.UmsStringUtils;

/**
 * 加载框、提示及用户失效处理的默认实现
 */
public class OpenNetDefaultImpl implements ILoadingWidget, IToast, IProcessUserInvalid {

    /**
     * Static, so one dialog at most exists across instances; assigned only on the UI thread inside
     * the class lock and cleared by hideLoading.
     */
    public static Dialog_progressbar openNetDialogLoading;

    /**
     * Set when a show has been posted and not yet cancelled by hideLoading.
     */
    private static boolean loadingRequested;

    /**
     * 出错提示：直接Toast
     */
    public void showHint(Context context, int strRes) {
        // Resolves the resource text and delegates; an unknown resource id throws from getString
        // before anything is shown.
        showHint(context, context.getResources().getString(strRes));
    }

    /**
     * 出错提示：自定义
     */
    @Override
    public void showHint(final Context context, final String txt) {
        // Empty text shows nothing, and a non-Activity context is dropped silently.
        if (!UmsStringUtils.hasValue(txt)) {
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    // The toast uses a custom layout with 14 sp text and the long duration, and is
                    // built inside the Runnable so its views are created on the UI thread.
                    Toast toast = new Toast(context);
                    View view = LayoutInflater.from(context).inflate(R.layout.opennet_dialog_toast, null);
                    TextView toastTextView = (TextView) view.findViewById(R.id.opennet_toast_msg);
                    toastTextView.setTextSize(14);
                    toastTextView.setText(txt);
                    toast.setView(view);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                }
            });
        }
    }

    /**
     * 加载框：显示
     */
    @Override
    public void showLoading(final Context context) {
        // The field is assigned only inside the posted Runnable; loadingRequested covers the time
        // before it runs.
        if (openNetDialogLoading != null) {
            return;
        }
        // A null context, a finishing Activity or a non-Activity context shows nothing and leaves
        // loadingRequested unchanged.
        if(context == null){
            return;
        }
        if ((context instanceof Activity)) {
            if(((Activity) context).isFinishing()){
                return;
            }
        }
        if (context instanceof Activity) {
            synchronized (OpenNetDefaultImpl.class) {
                // Only the first caller sets the flag and posts; repeat calls before the dialog
                // exists return here, giving one dialog per show cycle.
                if (loadingRequested) {
                    return;
                }
                loadingRequested = true;
            }
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    synchronized (OpenNetDefaultImpl.class) {
                        // Checked again on the UI thread: if hideLoading ran after the post, the
                        // flag is false and no dialog is created.
                        if (!loadingRequested || openNetDialogLoading != null) {
                            return;
                        }
                        //采用替代默认Progressbar同样样式
                        openNetDialogLoading = new Dialog_progressbar(context, "努力加载中...", false);
                        openNetDialogLoading.show();
                    }
                }
            });
        }
    }

    /**
     * 加载框：关闭
     */
    @Override
    public void hideLoading(Context context) {
        synchronized (OpenNetDefaultImpl.class) {
            loadingRequested = false;
            // Dismisses only a dialog that is showing; the field is nulled either way, so the next
            // showLoading can create a fresh one.
            if (openNetDialogLoading != null && openNetDialogLoading.isShowing()) {
                openNetDialogLoading.dismiss();
            }
            openNetDialogLoading = null;
        }
    }

    /**
     * 清除用户默认回调：提示用户
     */
    @Override
    public void processUserInvalid(Context context) {
        // Shows the user-invalid text as a toast, so like showHint it has no effect without an
        // Activity context.
        showHint(context, R.string.user_invalid);
    }

    /**
     * 替代默认ProgressDialog的加载框
     */
    private class Dialog_progressbar extends Dialog {

        private Context context = null;
        private ImageView openNetAnimImageView;
        public TextView opennet_msg;
        public TextView back;
        private String message;
        private boolean canCancel;

        /**
         * Takes the gray loading style; nothing is inflated until onCreate, which runs on the
         * first show.
         */
        public Dialog_progressbar(Context context, String message, boolean canCancel) {
            super(context, R.style.umsOpenNetDefaultLoadingDialogGrayBGStyle);
            this.message = message;
            this.context = context;
            this.canCancel = canCancel;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.opennet_dialog_progressbar);
            // showLoading passes false, and outside touches are disabled below, so only
            // hideLoading dismisses the dialog.
            this.setCancelable(canCancel);
            opennet_msg = (TextView) findViewById(R.id.opennet_msg);
            openNetAnimImageView = (ImageView) findViewById(R.id.opennet_progress_bar);
            // Spins the image about its center from 0 to 359 degrees each second at constant
            // speed; a repeat count of -1 repeats without end.
            Animation rotateAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                    0.5F);
            rotateAnimation.setInterpolator(new LinearInterpolator());// 设置动画展示模式
            rotateAnimation.setDuration(1000);// 设置动画展示时间
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setRepeatCount(-1);
            // 开始动画
            openNetAnimImageView.startAnimation(rotateAnimation);
            opennet_msg.setText(this.message);
            this.setCanceledOnTouchOutside(false);
        }

    }
}
