/*
 * Stand-in for PromptDialog (me.leefeng.promptlibrary), a library the registry doesn't serve: a
 * loading prompt over an Activity (spinner and text) that stays until dismissed.
 */
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.ProgressDialog;

public class PromptDialog {

    private final Activity activity;
    private ProgressDialog dialog;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param withAnim false shows the prompt at once, without the window's enter animation
     */
    public void showLoading(String text, boolean withAnim) {
        if (dialog == null) {
            // A system ProgressDialog stands in here for the prompt view that the library draws
            // itself over the Activity.
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
        }
        dialog.getWindow().setWindowAnimations(withAnim ? android.R.style.Animation_Dialog : 0);
        dialog.setMessage(text);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
