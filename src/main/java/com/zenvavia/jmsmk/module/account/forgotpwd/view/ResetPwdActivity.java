/*
 * Runs the second step of password recovery for the number passed in the "phoneNum" extra. It
 * checks that both typed passwords are 8 to 20 characters after trimming, pass
 * StringUtils.isLetterDigit and match; only then does it ask the presenter to save the new
 * password. The presenter reports back through onResetPwdSuc or onResetPwdErr. A response code of
 * 0 sets RESULT_OK before finishing, which lets the launching activity close as well.
 */
package com.zenvavia.jmsmk.module.account.forgotpwd.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.account.forgotpwd.presenter.IResetPwdPresenter;
import com.zenvavia.jmsmk.module.account.forgotpwd.presenter.ResetPwdPresenter;
import com.zenvavia.jmsmk.module.base.BaseGestureActivity;
import com.zenvavia.jmsmk.module.tool.InputCheckFilter;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.util.DeviceUtil;
import com.zenvavia.jmsmk.util.StringUtils;

public class ResetPwdActivity extends BaseGestureActivity implements IResetPwdView {
    private ResetPwdActivity activity;
    private IResetPwdPresenter iResetPwdPresenter;
    private ImageView ivBack;
    private EditText etPwd;
    private EditText etPwdAgain;
    private Button btnConfirm;
    private String phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        this.activity = this;
        initView();
        initData();
    }

    private void initView() {
        immersionBar.titleBar(R.id.toolbar)
                .statusBarDarkFont(true)
                .init();
        findView();
        setListener();
        InputCheckFilter.setPwdEditTextInhibitInputSpace(etPwd);
        InputCheckFilter.setPwdEditTextInhibitInputSpace(etPwdAgain);
    }

    private void findView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        etPwdAgain = (EditText) findViewById(R.id.et_pwd_again);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetLoginPwd();
            }
        });
    }

    /**
     * Checks stop at the first failure: format of the first field, format of the second, then
     * equality. For example, "abc12345" and "abc12346" pass both format checks and stop at the
     * mismatch toast. Trimming means " abc12345 " counts as 8 characters.
     */
    private void resetLoginPwd() {
        DeviceUtil.hideSoftKeyBoard(activity);
        String password = etPwd.getText().toString().trim();
        if (password.length() < 8 || password.length() > 20) {
            showToast(R.string.pwd_fmt);
            return;
        }
        if (!StringUtils.isLetterDigit(password)) {
            showToast(R.string.pwd_fmt);
            return;
        }
        String passwordAgain = etPwdAgain.getText().toString().trim();
        if(passwordAgain.length() < 8 || passwordAgain.length() > 20){
            showToast(R.string.pwd_fmt);
            return;
        }
        if(!StringUtils.isLetterDigit(passwordAgain)){
            showToast(R.string.pwd_fmt);
            return;
        }
        if(!password.equals(passwordAgain)){
            showToast("密码不一致");
            return;
        }
        // The dialog is dismissed in onResetPwdSuc or onResetPwdErr.
        showProgressDlg(getResources().getString(R.string.saving));
        iResetPwdPresenter.savePassword(phoneNum, password);
    }

    private void initData() {
        // Null if the launcher added no extra; it is passed to savePassword as it is.
        phoneNum = getIntent().getStringExtra("phoneNum");
        this.iResetPwdPresenter = new ResetPwdPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onResetPwdSuc(RespBase baseResp) {
        dismissProgressDlg();
        // RESULT_OK must be set before finish so that ForgotPwdActivity also closes; any other
        // code keeps this screen open and shows the server message.
        if (baseResp.getCode() == 0) {
            showToast(R.string.reset_pwd_suc);
            setResult(RESULT_OK);
            finish();
        } else {
            showToast(baseResp.getMsg());
        }
    }

    @Override
    public void onResetPwdErr(String message) {
        dismissProgressDlg();
        showToast(message);
    }

    @Override
    protected void onBackPreviousGesture() {
        finish();
    }
}
