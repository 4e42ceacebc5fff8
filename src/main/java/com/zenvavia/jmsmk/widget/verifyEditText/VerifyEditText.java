/*
 * Numeric EditText capped at CODE_LENGTH characters that calls the listener each time the text
 * length reaches the cap.
 */
package com.zenvavia.jmsmk.widget.verifyEditText;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 验证码输入框：只收数字，最多6位，输满6位时回调 OnVerifyInputCompleteListener
 */
public class VerifyEditText extends EditText {
    public static final int CODE_LENGTH = 6;
    /**
     * Read at each edit, so it can be set or replaced at any time.
     */
    private OnVerifyInputCompleteListener onVerifyInputCompleteListener;

    public VerifyEditText(Context context) {
        this(context, null);
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters set earlier, including a maxLength from XML.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves exactly 6 characters, so deleting a digit and
                // typing it again calls the listener again.
                if (s.length() == CODE_LENGTH && onVerifyInputCompleteListener != null) {
                    onVerifyInputCompleteListener.onCompleteInput(s.toString());
                }
            }
        });
    }

    public void setOnVerifyInputCompleteListener(OnVerifyInputCompleteListener listener) {
        this.onVerifyInputCompleteListener = listener;
    }
}
