/*
 * Runs the first step of password recovery. The user enters an 11-character phone number and
 * requests an SMS code, then types the 6-character code and sends it to the presenter to check.
 * Results come back through the IForgotPwdView callbacks. A background thread counts timeCount
 * down from 60, once a second, by posting messages to timeHandler; the handler writes the count
 * onto the send button and re-enables the button at zero, and a send failure ends the countdown
 * early by clearing isRunable. A passed check opens ResetPwdActivity for a result, and this screen
 * finishes when that returns RESULT_OK.
 */
package com.zenvavia.jmsmk.module.account.forgotpwd.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.account.forgotpwd.presenter.ForgotPwdPresenter;
import com.zenvavia.jmsmk.module.account.forgotpwd.presenter.IForgotPwdPresenter;
import com.zenvavia.jmsmk.module.base.BaseGestureActivity;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;

public class ForgotPwdActivity extends BaseGestureActivity implements IForgotPwdView {
    private ForgotPwdActivity activity;
    private IForgotPwdPresenter iForgotPwdPresenter;
    private ImageView ivBack;
    private Button btnSendVerCode;
    private EditText etPhoneNum;
    private EditText etVerCode;
    private Button btnConfirm;
    /**
     * Seconds left in the resend countdown; the timer thread decrements it and timeHandler reads
     * it on the main thread.
     */
    private int timeCount = 60;
    private final int WHAT_TIME = 10001;
    /**
     * Loop flag for the timer thread; volatile so that clearing it on the main thread is seen by
     * that thread on its next check.
     */
    private volatile boolean isRunable = false;
    /**
     * Request code for the reset screen, matched in onActivityResult.
     */
    private final int REQ_CODE_RESET_PWD = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd);
        // Kept so the anonymous listeners and callbacks can pass the activity as the Intent
        // context.
        this.activity = this;
        initView();
        // initData runs after initView because it disables etVerCode, which findView must already
        // have bound.
        initData();
    }

    private void initView() {
        immersionBar.titleBar(R.id.toolbar)
                .statusBarDarkFont(true)
                .init();
        findView();
        setListener();
    }

    private void findView() {
        ivBack = findViewById(R.id.iv_back);
        btnSendVerCode = findViewById(R.id.btn_send_ver_code);
        etPhoneNum = findViewById(R.id.et_phone_number);
        etVerCode = findViewById(R.id.et_ver_code);
        btnConfirm = findViewById(R.id.btn_confirm);
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSendVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerCode();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    /**
     * Checks only lengths, not digits: a 10-character number stops at the first toast, while 11
     * characters plus a 6-character code show the progress dialog, which onCheckVerCodeSuc or
     * onCheckVerCodeFail later dismisses.
     */
    private void confirm() {
        String phoneNum = etPhoneNum.getText().toString();
        if (phoneNum.length() != 11) {
            showToast("请补全手机号码");
            return;
        }
        String verCode = etVerCode.getText().toString();
        if (verCode.length() != 6) {
            showToast("请补全验证码");
            return;
        }
        showProgressDlg(getResources().getString(R.string.checking));
        iForgotPwdPresenter.chkVerCode(phoneNum, verCode);
    }

    /**
     * The countdown starts and the button locks before the reply arrives; processSendSmsFail
     * undoes both if sending fails.
     */
    private void sendVerCode() {
        String phoneNum = etPhoneNum.getText().toString();
        if (phoneNum != null && phoneNum.length() != 11) {
            showToast("请补全手机号码");
            return;
        }
        showProgressDlg(getResources().getString(R.string.sending));
        startTimer();
        iForgotPwdPresenter.sendSms(phoneNum);
        btnSendVerCode.setEnabled(false);
    }

    private void initData() {
        this.iForgotPwdPresenter = new ForgotPwdPresenter(this);
        // The code field stays disabled until onSendSmsSuc sees a response code of 0.
        etVerCode.setEnabled(false);
    }

    @Override
    public void onSendSmsSuc(RespBase baseResp) {
        dismissProgressDlg();
        // Only code 0 counts as sent; any other code is handled like a transport failure, with the
        // server message shown.
        if (baseResp.getCode() == 0) {
            etVerCode.setEnabled(true);
            showToast(getResources().getString(R.string.ver_code_send_tip));
        } else {
            processSendSmsFail(baseResp.getMsg());
        }
    }

    @Override
    public void onSendSmsFail(String message) {
        dismissProgressDlg();
        processSendSmsFail(message);
    }

    @Override
    public void onCheckVerCodeSuc(RespBase baseResp) {
        dismissProgressDlg();
        if (baseResp.getCode() == 0) {
            Intent intent = new Intent(activity, ResetPwdActivity.class);
            // The number is read from the field again here, so the reset screen gets whatever the
            // field holds at this moment.
            intent.putExtra("phoneNum", etPhoneNum.getText().toString());
            startActivityForResult(intent, REQ_CODE_RESET_PWD);
        } else {
            showToast(baseResp.getMsg());
        }
    }

    @Override
    public void onCheckVerCodeFail(String message) {
        dismissProgressDlg();
        showToast(message);
    }

    /**
     * Shared by both send-failure paths: it stops the timer loop and drops queued ticks so a late
     * one cannot relock the button, then offers a resend.
     */
    private void processSendSmsFail(String message) {
        showToast(message);
        isRunable = false;
        timeHandler.removeMessages(WHAT_TIME);
        btnSendVerCode.setEnabled(true);
        btnSendVerCode.setText("重新发送");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQ_CODE_RESET_PWD:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    /**
     * Created while the activity is constructed, so it handles messages on that thread's looper;
     * each tick shows the current count and locks the button until the count reaches 0.
     */
    private Handler timeHandler = new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message msg) {
            // The label shows timeCount as read when the message is handled, after the thread
            // posted the tick and then decremented.
            String text = timeCount + "";
            btnSendVerCode.setText(text);
            if (timeCount == 0) {
                isRunable = false;
                timeHandler.removeMessages(WHAT_TIME);
                btnSendVerCode.setEnabled(true);
                btnSendVerCode.setText("重新发送");
            } else {
                btnSendVerCode.setEnabled(false);
            }
            // Returning false leaves the message to the Handler's own handleMessage as well.
            return false;
        }
    });

    /**
     * Each call resets the count to 60 and starts a new thread. Each pass posts a tick, decrements
     * and sleeps one second; once the count is 0 the thread posts a final tick, which makes the
     * handler re-enable the button, and then exits.
     */
    private void startTimer() {
        isRunable = true;
        timeCount = 60;
        new Thread(new Runnable() {
            public void run() {
                // Clearing isRunable, here or in processSendSmsFail, ends the loop at the next
                // check, after any sleep in progress.
                while (isRunable) {
                    if (timeCount > 0) {
                        timeHandler.sendEmptyMessage(WHAT_TIME);
                        timeCount--;
                        try {
                            Thread.currentThread().sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        timeHandler.sendEmptyMessage(WHAT_TIME);
                        break;
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onBackPreviousGesture() {
        finish();
    }
}
