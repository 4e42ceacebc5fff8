/*
 * Screen where a user who signed in through a third party links a phone number. It reads the
 * openId and type from the intent, lets the user request an SMS code, then submits phone, code and
 * openId through BindPhoneNumPresenter. Requesting a code starts a background thread that ticks
 * once a second, and a Handler that draws the countdown on the send button; a failed send stops
 * both. After a successful bind the returned tokens are saved, shared with the web view helper and
 * the Common field, and announced through EventBus. The screen then closes with RESULT_OK.
 */
package com.zenvavia.jmsmk.module.account.reg.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavia.jmsmk.Const;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.common.Common;
import com.zenvavia.jmsmk.eventbus.LoginSucEvent;
import com.zenvavia.jmsmk.module.account.reg.presenter.BindPhoneNumPresenter;
import com.zenvavia.jmsmk.module.account.reg.presenter.IBindPhoneNumPresenter;
import com.zenvavia.jmsmk.module.base.BaseGestureActivity;
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity;
import com.zenvavia.jmsmk.module.tool.WebViewTokenHelper;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenData;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenResp;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneNumActivity extends BaseGestureActivity implements IBindPhoneNumView {
    /**
     * Kept so the anonymous listeners can use this activity as the Context for their intents.
     */
    private BindPhoneNumActivity activity;

    private ImageView ivBack;
    private Button btnSendVerCode;
    private EditText etPhoneNum;
    private EditText etVerCode;
    private Button btnBind;
    private CheckBox chkProtocol;
    private TextView tvProtocol;
    private TextView tvPrivacy;

    /**
     * Null until initData runs; when openId is missing the screen finishes without creating it.
     */
    private IBindPhoneNumPresenter iBindPhoneNumPresenter;

    private String openId;
    /**
     * A value of 3 or 1 chooses a bind endpoint in the model; the value is -1 when the intent has
     * no extra.
     */
    private int thirdPartyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_num);
        activity = this;

        initView();
        // initData runs after initView because it disables etVerCode, which findView must have
        // looked up first.
        initData();
    }

    private void initView() {
        immersionBar.titleBar(R.id.toolbar).statusBarDarkFont(true).init();

        findView();
        setListener();
    }

    private void findView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        btnSendVerCode = (Button) findViewById(R.id.btn_send_ver_code);
        etPhoneNum = (EditText) findViewById(R.id.et_phone_number);
        etVerCode = (EditText) findViewById(R.id.et_ver_code);
        btnBind = (Button) findViewById(R.id.btn_bind);
        chkProtocol = (CheckBox) findViewById(R.id.chk_protocol);
        tvProtocol = (TextView) findViewById(R.id.tv_protocol);
        tvPrivacy = (TextView) findViewById(R.id.tv_privacy);
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 发送验证码
        btnSendVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerCode();
            }
        });

        // 绑定手机号
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhoneNum();
            }
        });

        // 用户协议
        chkProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The bind button follows the checkbox. bindPhoneNum also checks the box, so a
                // bind with it unchecked is still refused.
                btnBind.setEnabled(isChecked);
            }
        });

        // 用户协议
        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebBrowserActivity.class);
                intent.putExtra("url", Const.WebPageUrl.userProtocol());
                startActivity(intent);
            }
        });

        // 隐私条款
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebBrowserActivity.class);
                intent.putExtra("url", Const.WebPageUrl.privacyClause());
                startActivity(intent);
            }
        });
    }


    /**
     * 绑定手机号
     */
    private void bindPhoneNum() {
        // Checks run in order and stop at the first failure: agreement, then an 11-character
        // phone, then a 6-character code. For example, a 10-character phone entry stops at the
        // phone toast and nothing is sent.
        if (!chkProtocol.isChecked()) {
            showToast("请同意用户协议");
            return;
        }

        String mobile = etPhoneNum.getText().toString();
        if (mobile.length() != 11) {
            showToast("请补全手机号码");
            return;
        }

        String verCode = etVerCode.getText().toString();
        if (verCode.length() != 6) {
            showToast("请补全验证码");
            return;
        }

        // The progress dialog stays up until onBindSuc or onBindFail dismisses it.
        showProgressDlg(getResources().getString(R.string.registering));

        iBindPhoneNumPresenter.bindThirdPartyPhoneNum(thirdPartyType, mobile, verCode, openId);
    }


    /**
     * 发送验证码短信
     */
    private void sendVerCode() {
        String mobile = etPhoneNum.getText().toString();
        // Only the length is checked; the text is not tested for digits.
        if (mobile != null && mobile.length() != 11) {
            showToast("请补全手机号码");
            return;
        }

        showProgressDlg(getResources().getString(R.string.sending));

        // The countdown starts before the request goes out, so the button shows the timer at once;
        // processSendSmsFail stops it if sending fails.
        startTimer();
        iBindPhoneNumPresenter.sendSms(mobile);

        // Disabled right away so a second tap cannot start another timer thread. The handler keeps
        // it disabled on each tick and re-enables it at 0.
        btnSendVerCode.setEnabled(false);
    }


    // 定时器
    private volatile int timeCount = 60;
    /**
     * timeCount and isRunable are written by both the timer thread and the main thread, hence
     * volatile. Clearing isRunable ends the thread's loop at its next check.
     */
    private volatile boolean isRunable = false;

    private final int WHAT_TIME = 10001;
    /**
     * Built with no Looper argument, so it is tied to the looper of the thread that constructs the
     * activity. Each tick shows timeCount as read when the message is handled, which may already
     * be one lower than when the tick was sent.
     */
    private Handler timeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            btnSendVerCode.setText(timeCount + "");

            // At 0 the countdown is over: the loop flag is cleared, queued ticks are dropped and
            // the button is re-enabled with the resend label.
            if (timeCount == 0) {
                isRunable = false;
                timeHandler.removeMessages(WHAT_TIME);
                btnSendVerCode.setEnabled(true);
                btnSendVerCode.setText("重新发送");
            } else {
                btnSendVerCode.setEnabled(false);
            }

            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    private void initData() {
        openId = getIntent().getStringExtra("openId");

        // Without an openId there is nothing to bind. Returning here skips creating the presenter
        // and leaves etVerCode in the state the layout set.
        if (TextUtils.isEmpty(openId)) {
            finish();
            return;
        }

        thirdPartyType = getIntent().getIntExtra("thirdPartyType", -1);

        iBindPhoneNumPresenter = new BindPhoneNumPresenter(this);
        // The code field stays disabled until the server confirms an SMS with code 0.
        etVerCode.setEnabled(false);
    }


    @Override
    public void onSendSmsSuc(RespBase respBase) {
        dismissProgressDlg();
        // Code 0 means the SMS was sent. Any other code is handled like a network failure: the
        // timer stops and the button is offered again.
        if (respBase.getCode() == 0) {
            etVerCode.setEnabled(true);
            showToast(getResources().getString(R.string.ver_code_send_tip));
        } else {
            processSendSmsFail(respBase.getMsg());
        }
    }

    @Override
    public void onSendSmsFail(String error_message) {
        dismissProgressDlg();
        processSendSmsFail(error_message);
    }

    /**
     * Shared by transport failures and non-zero response codes. Clearing the flag and removing
     * queued ticks stops the countdown so the user can retry at once.
     */
    private void processSendSmsFail(String error_message) {
        showToast(error_message);
        isRunable = false;
        timeHandler.removeMessages(WHAT_TIME);
        btnSendVerCode.setEnabled(true);
        btnSendVerCode.setText("重新发送");
    }


    @Override
    public void onBindSuc(TokenResp tokenResp) {
        dismissProgressDlg();
        // Only code 0 counts as bound; any other code shows the server's message and keeps the
        // screen open.
        if (tokenResp.getCode() == 0) {
            TokenData tokenData = tokenResp.getData();
            String userId = tokenData.getUserId();
            String accessToken = tokenData.getNgAccessToken();
            String refreshToken = tokenData.getNgRefreshToken();

            // The three values are saved and Common.ngAccessToken is set before the event is
            // posted, so a LoginSucEvent receiver can read them.
            SecureSharedPreferences.putString("userId", userId);
            SecureSharedPreferences.putString("ngAccessToken", accessToken);
            SecureSharedPreferences.putString("ngRefreshToken", refreshToken);

            WebViewTokenHelper.getInstance().regToken(activity, accessToken);

            Common.ngAccessToken = accessToken;

            EventBus.getDefault().post(new LoginSucEvent(accessToken));

            // RESULT_OK tells the launching activity the bind finished; other exits, such as back,
            // leave the default RESULT_CANCELED.
            setResult(RESULT_OK);
            finish();
        } else {
            showToast(tokenResp.getMsg());
        }
    }

    @Override
    public void onBindFail(String error_message) {
        dismissProgressDlg();
        showToast(error_message);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    // 启动定时器
    private void startTimer() {
        // The count is reset to 60 and the flag set before the thread starts, so the loop runs
        // from its first check.
        isRunable = true;
        timeCount = 60;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass posts a tick, decrements and sleeps one second, so 60 ticks take about
                // a minute. When the count reaches 0, one more tick lets the handler finish the
                // countdown, and then the loop ends.
                while (isRunable) {
                    if (timeCount > 0) {
                        timeHandler.sendEmptyMessage(WHAT_TIME);
                        timeCount--;

                        /* 周期调用 */
                        try {
                            Thread.currentThread().sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt only cuts the current second short; the loop goes on
                            // while isRunable holds.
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
        // The back gesture closes the screen the same way the back icon does.
        finish();
    }
}
