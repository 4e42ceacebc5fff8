/*
 * Screen for changing the login password. Both fields get a whitespace-stripping filter. On
 * confirm, the old and new passwords go to the presenter while a progress dialog shows. The
 * presenter answers through onPwdModifySuc or onPwdModifyFail. Both close the dialog, and only
 * code 0 closes the screen.
 */
package com.zenvavia.jmsmk.module.setting.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.base.BaseGestureActivity;
import com.zenvavia.jmsmk.module.setting.presenter.IModifyPwdPresenter;
import com.zenvavia.jmsmk.module.setting.presenter.ModifyPwdPresenter;
import com.zenvavia.jmsmk.module.tool.InputCheckFilter;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;

/**
 * 修改登录密码：原密码 + 新密码
 */
public class PwdManageActivity extends BaseGestureActivity implements IModifyPwdView {

    private EditText etOldPwd;
    private EditText etNewPwd;
    private IModifyPwdPresenter iModifyPwdPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_pwd_manage);
        immersionBar.titleBar(R.id.toolbar).statusBarDarkFont(true).init();
        etOldPwd = findViewById(R.id.et_old_pwd);
        etNewPwd = findViewById(R.id.et_new_pwd);
        // The filter strips whitespace from any inserted text, so spaces are rejected whether
        // typed or pasted.
        InputCheckFilter.setPwdEditTextInhibitInputSpace(etOldPwd);
        InputCheckFilter.setPwdEditTextInhibitInputSpace(etNewPwd);
        iModifyPwdPresenter = new ModifyPwdPresenter(this);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDlg(R.string.loading);
                // Both values are sent exactly as typed, with no trimming and no local check such
                // as emptiness or equality.
                iModifyPwdPresenter.modifyLoginPwd(etOldPwd.getText().toString(), etNewPwd.getText().toString());
            }
        });
    }

    @Override
    public void onPwdModifySuc(RespBase resp) {
        dismissProgressDlg();
        // A returned response is not enough: only code 0 closes the screen. Other codes show the
        // server message.
        if (resp.getCode() == 0) {
            showToast(R.string.modify_suc);
            finish();
        } else {
            showToast(resp.getMsg());
        }
    }

    @Override
    public void onPwdModifyFail(String msg) {
        dismissProgressDlg();
        showToast(msg);
    }

    @Override
    protected void onBackPreviousGesture() {
        finish();
    }
}
