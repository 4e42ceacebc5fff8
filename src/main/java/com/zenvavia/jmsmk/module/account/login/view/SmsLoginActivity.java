/*
 * Runs the SMS-code login screen. The user enters a phone number, requests a code, and logs in
 * once the privacy checkbox enables the login button. Clicks are checked locally and then handed
 * to SmsLoginPresenter, whose results come back through the ISmsLoginView callbacks. Requesting a
 * code starts a background thread that ticks a main-thread Handler once a second, counting down on
 * the send button from 60. The send-failure paths stop that countdown early. A successful login
 * stores the user id and both tokens and registers the access token for web views; after 1.5
 * seconds it posts LoginSucEvent and finishes with RESULT_OK.
 */
package com.zenvavia.jmsmk.module.account.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.zenvavia.jmsmk.Const;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.common.Common;
import com.zenvavia.jmsmk.eventbus.LoginSucEvent;
import com.zenvavia.jmsmk.module.account.login.presenter.ISmsLoginPresenter;
import com.zenvavia.jmsmk.module.account.login.presenter.SmsLoginPresenter;
import com.zenvavia.jmsmk.module.base.BaseGestureActivity;
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity;
import com.zenvavia.jmsmk.module.tool.WebViewTokenHelper;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenData;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenResp;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;

import org.greenrobot.eventbus.EventBus;

public class SmsLoginActivity extends BaseGestureActivity implements ISmsLoginView {
    private SmsLoginActivity activity;
    private View viewStatusBar;
    private ImageView ivBack;
    private TextView tvPwdLogin;

    private Button btnSendVerCode;
    private EditText etPhoneNum;
    private EditText etVerCode;
    private Button btnLogin;

    private CheckBox chkPrivacyPolicy;
    private TextView tvProtocol;
    private TextView tvPrivacy;

    private ISmsLoginPresenter iSmsLoginPresenter;

    /**
     * Written by the countdown thread and read on the main thread; volatile keeps both sides current.
     */
    private volatile int timeCount = 60;
    /**
     * The countdown thread loops only while this is true. The handler clears it when the count
     * hits zero, and processSendSmsFail clears it on a send failure.
     */
    private volatile boolean isRunable = false;
    /**
     * The message code for countdown ticks, also used to drop queued ticks when the countdown
     * stops.
     */
    private final int WHAT_TIME = 10001;
    /**
     * The Handler is created while the activity is constructed, so its callback runs on the main
     * thread and may touch the button. The background thread never changes views itself.
     */
    private Handler timeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Shows the current count on the button. A count of 0 means the last tick, so the
            // button is re-enabled with the resend label.
            btnSendVerCode.setText(timeCount + "");
            if (timeCount == 0) {
                isRunable = false;
                timeHandler.removeMessages(WHAT_TIME);
                btnSendVerCode.setEnabled(true);
                btnSendVerCode.setText("重新发送");
            } else {
                btnSendVerCode.setEnabled(false);
            }
            // Returning false lets the Handler's own handleMessage run as well, which here adds
            // nothing.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views by id.
        setContentView(R.layout.activity_sms_login);
        activity = this;
        initView();
        initData();
    }

    private void initView() {
        findView();
        setListener();
        this.immersionBar.titleBar(R.id.toolbar).statusBarDarkFont(true).init();
        int statusBarHeight = ImmersionBar.getStatusBarHeight(activity);
        viewStatusBar.getLayoutParams().height = statusBarHeight;

        // setChecked(false) fires the listener only if the box was checked. Otherwise the login
        // button's starting enabled state comes from the layout.
        chkPrivacyPolicy.setChecked(false);
        btnSendVerCode.setEnabled(true);
        chkPrivacyPolicy.setEnabled(true);
    }

    private void findView() {
        viewStatusBar = (View) findViewById(R.id.toolbar);
        ivBack = findViewById(R.id.iv_back);
        tvPwdLogin = findViewById(R.id.tv_pwd_login);

        btnSendVerCode = findViewById(R.id.btn_send_ver_code);
        etPhoneNum = findViewById(R.id.et_phone_number);
        etVerCode = findViewById(R.id.et_ver_code);
        btnLogin = findViewById(R.id.btn_login);

        chkPrivacyPolicy = findViewById(R.id.chk_rule);
        tvProtocol = findViewById(R.id.tv_protocol);
        tvPrivacy = findViewById(R.id.tv_privacy);
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The password-login link simply closes this screen, like the back icon.
        tvPwdLogin.setOnClickListener(new View.OnClickListener() {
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

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // The login button is usable only while the privacy checkbox is ticked.
        chkPrivacyPolicy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnLogin.setEnabled(isChecked);
            }
        });

        // Both policy links open WebBrowserActivity, passing the page address in the "url" extra.
        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebBrowserActivity.class);
                intent.putExtra("url", Const.WebPageUrl.userProtocol());
                startActivity(intent);
            }
        });

        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebBrowserActivity.class);
                intent.putExtra("url", Const.WebPageUrl.privacyClause());
                startActivity(intent);
            }
        });
    }

    // 登录按钮点击处理
    private void login() {
        // Only length is checked: the phone needs exactly 11 characters and the code exactly 6. A
        // 10-character number or a 5-digit code stops here with a toast. The progress dialog stays
        // open until a login callback dismisses it.
        String phone = etPhoneNum.getText().toString();
        if (phone.length() != 11) {
            showToast("请补全手机号码");
            return;
        }

        String verCode = etVerCode.getText().toString();
        if (verCode.length() != 6) {
            showToast("请补全验证码");
            return;
        }

        showProgressDlg(getResources().getString(R.string.logining));
        iSmsLoginPresenter.login(phone, verCode);
    }

    // 验证码按钮点击处理
    private void sendVerCode() {
        // A phone number of any length other than 11 is rejected before anything starts. Otherwise
        // the progress dialog opens, the countdown starts, and the request goes out.
        String phone = etPhoneNum.getText().toString();
        if (phone != null && phone.length() != 11) {
            showToast("请补全手机号码");
            return;
        }
        showProgressDlg(getResources().getString(R.string.sending));
        // The countdown starts before the request is sent. If the request fails,
        // processSendSmsFail stops it again.
        startTimer();
        iSmsLoginPresenter.sendSms(phone);
        btnSendVerCode.setEnabled(false);
    }

    private void initData() {
        iSmsLoginPresenter = new SmsLoginPresenter(activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The count is reset to 60 and the flag set before the thread starts, so the loop runs. Each
     * pass posts a tick, decrements, and sleeps one second, which gives about 60 seconds until the
     * final tick at zero.
     */
    private void startTimer() {
        isRunable = true;
        timeCount = 60;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Once timeCount is 0 the loop posts a last tick so the handler resets the
                // button, then ends.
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
    public void onSendSmsSuc(RespBase resp) {
        dismissProgressDlg();
        // Code 0 counts as success and unlocks the code field. Any other code is handled like a
        // transport failure, using the server's message.
        if (resp.getCode() == 0) {
            etVerCode.setEnabled(true);
            showToast(getResources().getString(R.string.ver_code_send_tip));
        } else {
            processSendSmsFail(resp.getMsg());
        }
    }

    @Override
    public void onSendSmsFail(String msg) {
        dismissProgressDlg();
        processSendSmsFail(msg);
    }

    /**
     * Clearing the flag makes the countdown thread exit the next time it checks the loop. Removing
     * queued ticks stops a pending update from disabling the button again.
     */
    private void processSendSmsFail(String msg) {
        showToast(msg);
        isRunable = false;
        timeHandler.removeMessages(WHAT_TIME);
        btnSendVerCode.setEnabled(true);
        btnSendVerCode.setText("重新发送");
    }

    @Override
    public void onLoginSuc(TokenResp resp) {
        // Code 0 leaves the progress dialog open until processLoginSuc's delayed step finishes.
        // Any other code shows the server message and closes the dialog at once.
        if (resp.getCode() == 0) {
            TokenData tokenData = resp.getData();
            processLoginSuc(tokenData.getUserId(), tokenData.getNgAccessToken(), tokenData.getNgRefreshToken());
        } else {
            showToast(resp.getMsg());
            dismissProgressDlg();
        }
    }

    /**
     * The user id and both tokens are saved, and the access token is registered for web views,
     * before the delay. The in-memory token, the login event and the activity result follow only
     * after 1500 ms.
     */
    private void processLoginSuc(String userId, String ngAccessToken, String ngRefreshToken) {
        SecureSharedPreferences.putString("userId", userId);
        SecureSharedPreferences.putString("ngAccessToken", ngAccessToken);
        SecureSharedPreferences.putString("ngRefreshToken", ngRefreshToken);
        WebViewTokenHelper.getInstance().regToken(activity, ngAccessToken);

        // This Handler is created on the main thread inside a callback, so the delayed step,
        // including finish(), also runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDlg();
                Common.ngAccessToken = ngAccessToken;
                EventBus.getDefault().post(new LoginSucEvent(ngAccessToken));
                setResult(RESULT_OK);
                finish();
            }
        }, 1500);
    }

    @Override
    public void onLoginFail(String msg) {
        dismissProgressDlg();
        showToast(msg);
    }

    /**
     * A back gesture closes the screen, the same as the back icon.
     */
    @Override
    protected void onBackPreviousGesture() {
        finish();
    }
}
