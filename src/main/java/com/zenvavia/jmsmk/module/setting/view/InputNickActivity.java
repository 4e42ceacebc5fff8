/*
 * Screen for editing the nickname. It fills the field from the stored user info, sends the trimmed
 * text to the presenter on save, and handles the presenter's success or failure callback. A
 * progress dialog opens before the request and closes in both callbacks. On code 0 the new
 * nickname is broadcast and the screen closes. Any other code shows the server message and leaves
 * the screen open.
 */
package com.zenvavia.jmsmk.module.setting.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.eventbus.ModifyNickEvent;
import com.zenvavia.jmsmk.module.base.BaseGestureActivity;
import com.zenvavia.jmsmk.module.setting.presenter.INickSettingPresenter;
import com.zenvavia.jmsmk.module.setting.presenter.NickSettingPresenter;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.net.http.bean.resp.UserInfoData;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改昵称；成功后发 ModifyNickEvent，“我的”页据此刷新
 */
public class InputNickActivity extends BaseGestureActivity implements INickSettingView {

    private EditText etNick;
    /**
     * Keeps the value sent with the last save, so the success event carries that value even if the
     * field has been edited since.
     */
    private String nick;
    private INickSettingPresenter iNickSettingPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_input_nick);
        immersionBar.titleBar(R.id.toolbar).statusBarDarkFont(true).init();
        etNick = findViewById(R.id.et_nick);
        // When no user info is stored, the field keeps whatever the layout gives it.
        UserInfoData infoData = (UserInfoData) SecureSharedPreferences.getSerObject("userInfo");
        if (infoData != null) {
            etNick.setText(infoData.getNickName());
        }
        iNickSettingPresenter = new NickSettingPresenter(this);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leading and trailing spaces are trimmed. An empty result is still sent, because
                // nothing is checked locally.
                nick = etNick.getText().toString().trim();
                showProgressDlg(R.string.loading);
                iNickSettingPresenter.modifyNick(nick);
            }
        });
    }

    @Override
    public void onNickModifySuc(RespBase resp) {
        dismissProgressDlg();
        // Only code 0 counts as a change. A response with any other code still arrives here, not
        // in onNickModifyFail.
        if (resp.getCode() == 0) {
            EventBus.getDefault().post(new ModifyNickEvent(nick));
            showToast(R.string.modify_suc);
            finish();
        } else {
            showToast(resp.getMsg());
        }
    }

    @Override
    public void onNickModifyFail(String msg) {
        dismissProgressDlg();
        showToast(msg);
    }

    @Override
    protected void onBackPreviousGesture() {
        finish();
    }
}
