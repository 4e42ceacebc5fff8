/*
 * Screen that collects a real name and an ID number, prefilled from the last saved values, and
 * returns RESULT_OK once both are filled in. On success, the values are written both to static
 * fields on Common and to CacheInfoTool before the screen closes. Leaving by the back arrow, the
 * back key or the back gesture finishes without setting a result, so the caller sees Android's
 * default cancelled result.
 */
package com.zenvavia.jmsmk.module.chinaums.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.common.Common;
import com.zenvavia.jmsmk.module.base.BaseGestureActivity;
import com.zenvavia.jmsmk.module.tool.CacheInfoTool;
import com.zenvavia.jmsmk.module.tool.InputCheckFilter;

public class InputNameAndIdActivity extends BaseGestureActivity {

    private InputNameAndIdActivity activity;

    private ImageView ivBack;

    private EditText etName;
    private EditText etId;

    private Button btnNextStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_name_id);
        activity = this;

        initView();
        // Must run after initView, because initView looks up the etName and etId fields that
        // initData fills.
        initData();
    }

    private void initView() {
        setTitleBar();
        findView();
        setListener();

        // 用户名输入禁止特殊字符
        InputCheckFilter.setUserNameEditTextInhibitInputSpeChat(etName);
    }

    private void setTitleBar() {
        // 设置TitleBar
        immersionBar
                .titleBar(R.id.toolbar)
                .barColor(R.color.white)//状态栏颜色
                .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
                .autoDarkModeEnable(true) //自动状态栏字体和导航栏图标变色，必须指定状态栏颜色和导航栏颜色才可以自动变色哦
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体变色，必须指定状态栏颜色才可以自动变色哦
                .autoNavigationBarDarkModeEnable(true, 0.2f) //自动导航栏图标变色，必须指定导航栏颜色才可以自动变色哦
                .navigationBarColor(R.color.white) //导航栏颜色，不写默认黑色
                .init();
    }

    private void findView() {
        ivBack = findViewById(R.id.iv_back);

        etName = findViewById(R.id.et_name);
        etId = findViewById(R.id.et_id);

        btnNextStep = findViewById(R.id.btn_next_step);
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputNameAndIdActivity.this.back();
            }
        });

        btnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputNameAndIdActivity.this.nextStep();
            }
        });
    }

    private void nextStep() {
        String strName = etName.getText().toString();
        String strId = etId.getText().toString();

        // TextUtils.isEmpty rejects only null and zero-length text, so a name or ID made of spaces
        // passes. The name is checked first, so when both fields are empty only the name toast
        // shows.
        if (TextUtils.isEmpty(strName)) {
            showToast(R.string.input_real_name);
            return;
        }
        if (TextUtils.isEmpty(strId)) {
            showToast(R.string.input_id);
            return;
        }

        // Uppercases the ID before saving, so a trailing letter typed as 12345x is stored as
        // 12345X.
        strId = strId.toUpperCase();

        // The static fields and the cache receive the same uppercased values, and both are written
        // before setResult and finish.
        Common.tmpCacheInputName = strName;
        Common.tmpCacheInputId = strId;
        CacheInfoTool.saveInputName(strName);
        CacheInfoTool.saveInputIdCard(strId);

        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return true;
    }

    private void initData() {
        etName.setText(CacheInfoTool.pickInputName());
        etId.setText(CacheInfoTool.pickInputIdCard());
    }

    private void back() {
        finish();
    }

    @Override
    protected void onBackPreviousGesture() {
        back();
    }
}
