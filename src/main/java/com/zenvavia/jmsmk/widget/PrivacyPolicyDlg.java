/*
 * Builds the first-launch consent dialog. buildDlg inflates the layout, makes the user-protocol
 * and privacy-policy titles in the body text clickable, and wires the agree and disagree buttons.
 * The order is getInstance, then buildDlg, then show, because show needs the dialog that buildDlg
 * creates. Listeners are read when a button is clicked, so they can be set before or after
 * buildDlg.
 */
package com.zenvavia.jmsmk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zenvavia.jmsmk.Const;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity;

/**
 * 首次启动的用户协议与隐私政策弹框：同意、不同意各回调一次，弹框不可取消
 */
public class PrivacyPolicyDlg {
    private final Activity activity;
    /**
     * Stays null until buildDlg runs.
     */
    private Dialog dialog;
    private OnAgreeButtonClickListener onAgreeButtonClickListener;
    private OnDisagreeButtonClickListener onDisagreeButtonClickListener;

    private PrivacyPolicyDlg(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new, unshared instance on every call.
     */
    public static PrivacyPolicyDlg getInstance(Activity activity) {
        return new PrivacyPolicyDlg(activity);
    }

    public void buildDlg() {
        dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.dlg_privacy_policy);
        // Back and outside touches are both disabled, so only the two buttons can close the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        String content = activity.getString(R.string.privacy_policy_content);
        SpannableString span = new SpannableString(content);
        addLink(span, content, activity.getString(R.string.user_protocol), Const.WebPageUrl.userProtocol());
        addLink(span, content, activity.getString(R.string.privacy_policy), Const.WebPageUrl.privacyClause());
        TextView tvContent = dialog.findViewById(R.id.tv_content);
        tvContent.setText(span);
        // Without LinkMovementMethod the ClickableSpans never receive clicks.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        dialog.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog is already closed when the agree listener runs;
                // disagree follows the same order.
                dialog.dismiss();
                if (onAgreeButtonClickListener != null) {
                    onAgreeButtonClickListener.onButtonClick();
                }
            }
        });
        dialog.findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onDisagreeButtonClickListener != null) {
                    onDisagreeButtonClickListener.onButtonClick();
                }
            }
        });
    }

    private void addLink(SpannableString span, String content, String name, final String url) {
        // Only the first occurrence of the title gets a link. If the title is missing from the
        // text, no link is added.
        int start = content.indexOf(name);
        if (start < 0) {
            return;
        }
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, WebBrowserActivity.class);
                // Passes the page address to WebBrowserActivity under the "url" extra.
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }
        }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void show() {
        // Does not show on an activity that is already finishing.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void setOnAgreeButtonClickListener(OnAgreeButtonClickListener listener) {
        this.onAgreeButtonClickListener = listener;
    }

    public void setOnDisagreeButtonClickListener(OnDisagreeButtonClickListener listener) {
        this.onDisagreeButtonClickListener = listener;
    }

    public interface OnAgreeButtonClickListener {
        void onButtonClick();
    }

    public interface OnDisagreeButtonClickListener {
        void onButtonClick();
    }
}
