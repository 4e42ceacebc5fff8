/*
 * Builds a confirm-style dialog with a message, an optional title and up to three buttons,
 * configured through chained setters that return the same instance. The setters only store strings
 * and flags; initView reads them once when onCreate runs on the first show, so they take effect
 * only if called before that. Clicks from all three buttons go to the single onClick, which
 * dispatches by view id to the matching listener; only the negative button also dismisses the
 * dialog.
 */
package com.zenvavia.jmsmk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvavia.jmsmk.R;

public class CommonDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String content;
    private String title;
    private String positiveColorString;
    private TextView contentTxt;
    private TextView titleTxt;
    private TextView tvPositive;
    private OnPositiveListener onPositiveListener;
    private String positiveName;

    private TextView tvNegative;
    private String negativeName;
    private OnNegativeListener onNegativeListener;

    private TextView tvNeutral;
    private String neutralName;
    private OnNeutralListener onNeutralListener;
    private View vNegative;
    private View vNeutral;
    private boolean isHideNegativeBtn = false;


    /**
     * Uses the platform's default dialog theme, unlike the content constructors, which use
     * R.style.dialog.
     */
    public CommonDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public CommonDialog(Context context, String content) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.content = content;
    }

    public CommonDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    /**
     * The only way shown to supply a positive listener; without it the positive button does
     * nothing.
     */
    public CommonDialog(Context context, int themeResId, String content, OnPositiveListener onPositiveListener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.onPositiveListener = onPositiveListener;
    }

    protected CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Stores text for the layout's title view instead of the window title; a String argument
     * selects this overload over Dialog's CharSequence one.
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setPositiveButton(String message) {
        this.positiveName = message;
        return this;
    }

    /**
     * Takes a string Color.parseColor accepts, such as # followed by hex digits; it is parsed
     * later in initView.
     */
    public CommonDialog setPositiveButtonTxtColor(String color) {
        this.positiveColorString = color;
        return this;
    }

    public CommonDialog setNeutralButton(String message) {
        this.neutralName = message;
        return this;
    }



    public CommonDialog setNegativeButton(String message) {
        this.negativeName = message;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dlg_commom);
        setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        contentTxt = (TextView) findViewById(R.id.content);
        titleTxt = (TextView) findViewById(R.id.title);
        tvPositive = (TextView) findViewById(R.id.tv_positive);
        tvPositive.setOnClickListener(this);
        tvNegative = (TextView) findViewById(R.id.tv_negative);
        vNegative = findViewById(R.id.v_negative);
        tvNegative.setOnClickListener(this);

        contentTxt.setText(content);

        tvNeutral = (TextView) findViewById(R.id.tv_neutral);
        vNeutral = findViewById(R.id.v_neutral);
        tvNeutral.setOnClickListener(this);
        // The neutral button and its divider are hidden together when no name is set, so a null or
        // empty name leaves a two-button row.
        if (TextUtils.isEmpty(neutralName)) {
            tvNeutral.setVisibility(View.GONE);
            vNeutral.setVisibility(View.GONE);
        } else {
            tvNeutral.setVisibility(View.VISIBLE);
            vNeutral.setVisibility(View.VISIBLE);

            tvNeutral.setText(neutralName);
        }

        // Null or empty values keep the text and colour from the layout.
        if (!TextUtils.isEmpty(positiveName)) {
            tvPositive.setText(positiveName);
        }

        if (!TextUtils.isEmpty(positiveColorString)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
            // would fail onCreate.
            tvPositive.setTextColor(Color.parseColor(positiveColorString));
        }

        if (!TextUtils.isEmpty(negativeName)) {
            tvNegative.setText(negativeName);
        }

        // The title view is only made visible here; an empty title leaves the layout's own
        // visibility.
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
            titleTxt.setVisibility(View.VISIBLE);
        }

        // The flag is read only here, so hideNegativeBtn must be called before the first show.
        if (isHideNegativeBtn) {
            tvNegative.setVisibility(View.GONE);
            vNegative.setVisibility(View.GONE);
        }
    }

    public CommonDialog hideNegativeBtn() {
        isHideNegativeBtn = true;
        return this;
    }

    /**
     * Controls whether back cancels the dialog; touches outside stay disabled by onCreate.
     */
    public CommonDialog setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Positive and neutral clicks leave the dialog open, so their listeners must dismiss
            // it if needed.
            case R.id.tv_positive:
                if (null != onPositiveListener) {
                    onPositiveListener.onClick(this);
                }
                break;
            case R.id.tv_neutral:
                if (null != onNeutralListener) {
                    onNeutralListener.onClick(this);
                }
                break;
            case R.id.tv_negative:
                if (null != onNegativeListener) {
                    onNegativeListener.onClick(this);
                }

                // The negative button dismisses after its listener has run, and also when no
                // listener is set.
                dismiss();
                break;
        }
    }

    public interface OnPositiveListener {
        void onClick(Dialog dialog);
    }

    public CommonDialog setOnNegativeListener(OnNegativeListener listener) {
        this.onNegativeListener = listener;
        return this;
    }

    public interface OnNegativeListener {
        void onClick(Dialog dialog);
    }

    public CommonDialog setOnNeutralListener(OnNeutralListener listener) {
        this.onNeutralListener = listener;
        return this;
    }

    public interface OnNeutralListener {
        void onClick(Dialog dialog);
    }
}
