/*
 * Collects a phone number, SMS verification code, password and optional invite code, checks them
 * locally, and hands sending and registration to the presenter created in initData, which reports
 * back through the IRegAccView callbacks. Sending a code starts a background thread that counts
 * down from 60 seconds and posts a tick to timeHandler on the main thread each second. The handler
 * shows the count on the send button and re-enables the button at zero. A failed send stops the
 * count early through isRunable. The code and password fields stay disabled until a send returns
 * code 0. On successful registration the tokens are stored and broadcast, or the typed credentials
 * are returned to the caller, and the screen finishes.
 */
package com.zenvavia.jmsmk.module.account.reg.view;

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

import com.zenvavia.jmsmk.Const;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.common.Common;
import com.zenvavia.jmsmk.eventbus.LoginSucEvent;
import com.zenvavia.jmsmk.module.account.reg.presenter.IRegAccPresenter;
import com.zenvavia.jmsmk.module.account.reg.presenter.RegAccPresenter;
import com.zenvavia.jmsmk.module.base.BaseGestureActivity;
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity;
import com.zenvavia.jmsmk.module.tool.InputCheckFilter;
import com.zenvavia.jmsmk.module.tool.WebViewTokenHelper;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenData;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenResp;
import com.zenvavia.jmsmk.util.StringUtils;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;

import org.greenrobot.eventbus.EventBus;

public class RegAccActivity extends BaseGestureActivity implements IRegAccView{

    /**
     * Lets the anonymous listeners and the token helper use the activity as a context.
     */
    private RegAccActivity activity;

    private ImageView ivBack;
    private Button btnSendVerCode;
    private EditText etPhoneNum;
    private EditText etVerCode;
    private EditText etPwd;
    private EditText etInviteCode;
    private Button btnReg;
    private CheckBox chkProtocol;
    private TextView tvProtocol;
    private TextView tvPrivacy;

    /**
     * Seconds left in the resend countdown. The timer thread writes it and timeHandler reads it on
     * the main thread, so it is volatile.
     */
    private volatile int timeCount = 60;
    /**
     * Loop flag for the timer thread. processSendSmsFail clears it, and timeHandler clears it at
     * zero, to end the loop.
     */
    private volatile boolean isRunable = false;
    /**
     * Every countdown tick uses this one message code, so removeMessages can drop all pending
     * ticks in one call.
     */
    private final int WHAT_TIME = 10001;
    /**
     * Created in initData. Clicks are only delivered after onCreate returns, so the listeners find
     * it set.
     */
    private IRegAccPresenter iRegAccPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        activity = this;
        // initView must run before initData, because initData disables fields that findView looks
        // up.
        initView();
        initData();
    }

    private void initView() {
        immersionBar
            .titleBar(R.id.toolbar)
            .statusBarDarkFont(true)
            .init();

        findView();
        setListener();
        InputCheckFilter.setPwdEditTextInhibitInputSpace(etPwd);
        // This runs after setListener. If the layout starts the box checked, the change listener
        // fires and disables the register button. An unchanged state fires no callback, so
        // regAccount checks the box again.
        chkProtocol.setChecked(false);
    }

    /**
     * 视图绑定
     */
    private void findView() {
        ivBack = findViewById(R.id.iv_back);
        btnSendVerCode = findViewById(R.id.btn_send_ver_code);
        etPhoneNum = findViewById(R.id.et_phone_number);
        etVerCode = findViewById(R.id.et_ver_code);
        etPwd = findViewById(R.id.et_pwd);
        etInviteCode = findViewById(R.id.et_invite_code);
        btnReg = findViewById(R.id.btn_reg);
        chkProtocol = findViewById(R.id.chk_protocol);
        tvProtocol = findViewById(R.id.tv_protocol);
        tvPrivacy = findViewById(R.id.tv_privacy);

    }

    /**
     * 设置监听器
     */
    private void setListener() {
         ivBack.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 finish();
             }
         });

         btnSendVerCode.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 sendVerCode();
             }
         });

        btnReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                regAccount();
            }
        });

        // The register button is enabled only while the agreement box is checked.
        chkProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnReg.setEnabled(isChecked);
            }
        });

        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the agreement page in WebBrowserActivity, passing the address under the
                // "url" extra. The privacy link below works the same way.
                Intent i = new Intent(activity, WebBrowserActivity.class);
                i.putExtra("url", Const.WebPageUrl.userProtocol());
                startActivity(i);
            }
        });

        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, WebBrowserActivity.class);
                i.putExtra("url", Const.WebPageUrl.privacyClause());
                startActivity(i);
            }
        });
    }


    /**
     * 注册账号
     */
    private void regAccount() {
        // Checks run in order and stop at the first failure with a toast: agreement box, an
        // 11-character phone number, a 6-character code, then an 8 to 20 character password.
        if(!chkProtocol.isChecked()) {
            showToast("请同意用户协议");
            return;
        }

        String phoneNum = etPhoneNum.getText().toString();
        // Only the length is checked. A 10-character entry is rejected, but any 11 characters go
        // on to the presenter.
        if(!(phoneNum.length() == 11)) {
            showToast("请补全手机号码");
            return;
        }

        String verCode = etVerCode.getText().toString();
        if(verCode.length() != 6) {
            showToast("请补全验证码");
            return;
        }

        // Only the password is trimmed. For example, "  abcd1234 " counts as 8 characters, while
        // the phone number and code are length-checked as typed.
        String pwd = etPwd.getText().toString().trim();
        if(pwd.length() < 8 || pwd.length() > 20) {
            showToast(R.string.pwd_fmt);
            return;
        }

        if(!StringUtils.isLetterDigit(pwd)) {
            showToast(R.string.pwd_fmt);
            return;
        }

        // The invite code is optional and is passed as typed, possibly empty.
        String inviteCode = etInviteCode.getText().toString();

        // onRegAccSuc or onRegAccFail dismisses this dialog.
        showProgressDlg(getResources().getString(R.string.registering));

        iRegAccPresenter.regAccount(phoneNum, verCode, pwd, inviteCode);
    }

    private void sendVerCode() {
        String phoneNum = etPhoneNum.getText().toString();
        if(phoneNum != null && phoneNum.length() != 11) {
            showToast("请补全手机号码");
            return;
        }

        // The countdown starts before the request, so the button shows the count at once. If the
        // send fails, processSendSmsFail stops the count and re-enables the button.
        showProgressDlg(getResources().getString(R.string.sending));

        //开始计时
        startTimer();
        iRegAccPresenter.sendSms(phoneNum);
        // Disabled at once to block a second tap before the first tick arrives.
        btnSendVerCode.setEnabled(false);
    }

    private void initData() {
        iRegAccPresenter = new RegAccPresenter(this);
        // Code and password stay disabled until onSendSmsSuc sees code 0.
        etVerCode.setEnabled(false);
        etPwd.setEnabled(false);
    }



    @Override
    public void onSendSmsSuc(RespBase respBase) {
        dismissProgressDlg();

        // A reply can reach this success callback with a non-zero code. That case is handled like
        // a failed send, using the server's message.
        if(respBase.getCode() == 0) {
            etVerCode.setEnabled(true);
            etPwd.setEnabled(true);
            showToast(getResources().getString(R.string.ver_code_send_tip));
        } else {
            processSendSmsFail(respBase.getMsg());
        }
    }

    @Override
    public void onSendSmsFail(String errMsg) {
        dismissProgressDlg();

        //发送失败之后取消计时
        processSendSmsFail(errMsg);
    }

    private void processSendSmsFail(String errMsg) {
        showToast(errMsg);

        // Clearing the flag ends the timer loop at its next check, which can be up to one second
        // later. Removing queued ticks keeps a stale count from overwriting the resend label.
        isRunable = false;
        timeHandler.removeMessages(WHAT_TIME);
        btnSendVerCode.setEnabled(true);
        btnSendVerCode.setText("重新发送");
    }

    @Override
    public void onRegAccSuc(TokenResp obj) {
        dismissProgressDlg();

        // Code 0 means registered. Any other code only shows the server message, and the screen
        // stays open.
        if(obj.getCode() == 0) {
            TokenData tokenData = obj.getData();
            // With token data the user is logged in here. The tokens are saved, registered with
            // the web view helper and cached in Common.ngAccessToken. A LoginSucEvent is then
            // posted before RESULT_OK is set.
            if(tokenData != null) {
                String userId = tokenData.getUserId();
                String ngAccessToken = tokenData.getNgAccessToken();
                String ngRefreshToken = tokenData.getNgRefreshToken();

                SecureSharedPreferences.putString("userId", userId);
                SecureSharedPreferences.putString("ngAccessToken", ngAccessToken);
                SecureSharedPreferences.putString("ngRefreshToken", ngRefreshToken);
                WebViewTokenHelper.getInstance().regToken(activity, ngAccessToken);
                Common.ngAccessToken = ngAccessToken;

                EventBus.getDefault().post(new LoginSucEvent(ngAccessToken));

                setResult(RESULT_OK);
            } else {
                // Without token data, the typed phone number and password go back to the caller in
                // the result intent, still with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("phoneNum", etPhoneNum.getText().toString());
                intent.putExtra("pwd", etPwd.getText().toString());

                setResult(RESULT_OK, intent);
            }

            finish();
        } else {
            showToast(obj.getMsg());
        }

    }

    @Override
    public void onRegAccFail(String errMsg) {
        dismissProgressDlg();

        showToast(errMsg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 计时,只是为了防止用户重复发送
     */
    private void startTimer() {
        // Resets to 60 on each call, so a resend restarts the full count. The loop makes about 60
        // one-second steps, then sends a final tick at zero.
        isRunable = true;
        timeCount = 60;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRunable) {
                    if (timeCount > 0) {
                        // Views are not touched from this thread. Each tick is posted to
                        // timeHandler, which updates the button on the main thread.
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

    /**
     * Created during field initialisation on the main thread, so its callback runs on the main
     * looper.
     */
    private Handler timeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Shows timeCount as it is when the message is handled, so the thread may already have
            // decremented it.
            btnSendVerCode.setText(timeCount+"");
            // At zero the loop flag is cleared, leftover ticks are dropped and the button reverts
            // to its resend label.
            if(timeCount == 0) {
                isRunable = false;
                timeHandler.removeMessages(WHAT_TIME);
                btnSendVerCode.setEnabled(true);
                btnSendVerCode.setText("重新发送");
            } else {
                btnSendVerCode.setEnabled(false);
            }
            // Returning false lets the Handler's own handleMessage run as well. The base Handler's
            // version does nothing.
            return false;
        }
    });

    @Override
    protected void onBackPreviousGesture() {
        // A right-swipe detected by BaseGestureActivity closes the screen, the same as the back
        // arrow.
        finish();
    }
}
