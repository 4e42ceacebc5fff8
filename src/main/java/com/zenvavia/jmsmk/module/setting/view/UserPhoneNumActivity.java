/*
 * Shows the stored user's mobile number with a verification code input and a resend button. On
 * start the input takes focus and the soft keyboard is shown half a second later; if no user or
 * mobile is stored, the screen closes. Otherwise the resend button is disabled and a background
 * thread counts down from 60, sending one message per second to timeHandler. The handler writes
 * the count on the button and, at zero, re-enables it with its resend text. timeCount and
 * isRunable are shared by that thread and the handler.
 */
package com.zenvavia.jmsmk.module.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.base.BaseGestureActivity;
import com.zenvavia.jmsmk.net.http.bean.resp.UserInfoData;
import com.zenvavia.jmsmk.util.DeviceUtil;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;
import com.zenvavia.jmsmk.widget.verifyEditText.OnVerifyInputCompleteListener;
import com.zenvavia.jmsmk.widget.verifyEditText.VerifyEditText;

import java.util.Timer;
import java.util.TimerTask;

public class UserPhoneNumActivity extends BaseGestureActivity {

    private ImageView ivBack;
    private TextView tvPhoneNum;
    private VerifyEditText etVerifyCode;
    private Button btnResend;
    private UserPhoneNumActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_user_phone_num);
        // Kept so the anonymous TimerTask can pass this activity to DeviceUtil.
        activity = this;

        initView();
        initData();
    }

    private void initView() {
        immersionBar.titleBar(R.id.toolbar)
                .statusBarDarkFont(true)
                .init();

        findView();
        setListner();

        etVerifyCode.setFocusable(true);
        etVerifyCode.setFocusableInTouchMode(true);
        etVerifyCode.requestFocus();
        etVerifyCode.setEnabled(true);
        etVerifyCode.setEnabled(true);
        etVerifyCode.setFocusable(true);

        // The keyboard call runs 500 ms later on the Timer's own thread, after the focus requests
        // above.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                DeviceUtil.showSoftKeyBoard(activity, etVerifyCode);
            }
        }, 500);

    }

    private void findView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvPhoneNum = (TextView) findViewById(R.id.tv_phone_num);
        etVerifyCode = (VerifyEditText) findViewById(R.id.et_code);
        btnResend = (Button) findViewById(R.id.btn_resend);
    }

    private void setListner() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        etVerifyCode.setOnVerifyInputCompleteListener(new OnVerifyInputCompleteListener() {
            @Override
            public void onCompleteInput(String inputString) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {

        // Reads the UserInfoData saved under the key "userInfo"; a missing object or a null mobile
        // ends the activity at once.
        UserInfoData userBean = (UserInfoData) SecureSharedPreferences.getSerObject("userInfo");
        if (userBean != null && userBean.getMobile() != null) {
            tvPhoneNum.setText(userBean.getMobile());

            // Disabled before startTimer so the button cannot be pressed before the first tick is
            // handled.
            btnResend.setEnabled(false);
            startTimer();
        } else {
            finish();
        }
    }

    @Override
    protected void onBackPreviousGesture() {
        finish();
    }


    /**
     * Shared between the counting thread and the main-thread handler; volatile keeps both sides current.
     */
    private volatile int timeCount = 60;
    private volatile boolean isRunable = false;
    private final int WHAT_TIME = 10001;

    private void startTimer() {
        // Both values are reset before the thread starts, so each call begins a fresh 60-second
        // run.
        isRunable = true;
        timeCount = 60;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Once timeCount reaches zero the loop posts a last tick so the handler resets the
                // button, then ends.
                while (isRunable) {
                    // Starting from 60, the loop sends and decrements 60 times at one-second
                    // intervals; on the pass where timeCount is 0 it sends one more message and
                    // breaks, so the handler sees zero about 60 seconds after the start.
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

    private Handler timeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Shows timeCount as read when the message is handled, which can already be lower than
            // when the message was sent.
            btnResend.setText("" + timeCount);

            if (timeCount == 0) {
                isRunable = false;
                // At zero the flag ends the loop and any queued tick is dropped, so a later
                // message cannot overwrite the resend text.
                timeHandler.removeMessages(WHAT_TIME);

                btnResend.setEnabled(true);
                btnResend.setText("重新发送");
            } else {
                btnResend.setEnabled(false);

            }
            // Returning false lets Handler call its own handleMessage, which does nothing here.
            return false;
        }
    });

}
