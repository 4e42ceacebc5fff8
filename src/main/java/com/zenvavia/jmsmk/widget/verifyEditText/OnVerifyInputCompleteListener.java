/*
 * Callback that receives the entered code once its length reaches the full count.
 */
package com.zenvavia.jmsmk.widget.verifyEditText;

/**
 * 验证码输入满位数时回调
 */
public interface OnVerifyInputCompleteListener {
    void onCompleteInput(String inputString);
}
