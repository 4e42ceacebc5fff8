/*
 * Shows the screen before face capture. onCreate starts Baidu face SDK initialization with the
 * configured license. Once camera access is available, the photo button launches the liveness
 * activity with this activity's own extras. Only a RESULT_OK reply from that activity is passed on
 * to the caller, with its data, before this screen closes; any other result leaves the guide open.
 * The back button just finishes without setting a result.
 */
package com.chinaums.face.sdk.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.chinaums.face.sdk.R;
import com.chinaums.face.sdk.config.Common;
import com.chinaums.face.sdk.util.BaseDialogCallBack;
import com.chinaums.face.sdk.util.DialogHelper;
import com.chinaums.face.sdk.util.ImageUtil;
import com.chinaums.face.sdk.util.UmsLogger;

/**
 * 采集引导页：初始化百度人脸SDK，点击开始后进入活体检测，将比对结果（RESULT_OK）原样返回
 */
public class FaceGuideActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "FaceGuideActivity";
    private static final String LICENSE_FILE = "idl-license.face-android";
    private static final int REQUEST_CODE_LIVENESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_collect);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        findViewById(R.id.btn_photo).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        // The initialization outcome is only logged; nothing here disables the capture button
        // after a failure.
        FaceSDKManager.getInstance().initialize(this, Common.faceLicenseId, LICENSE_FILE, new IInitCallback() {
            @Override
            public void initSuccess() {
                UmsLogger.debug(TAG, "初始化成功");
            }

            @Override
            public void initFailure(int errCode, String errMsg) {
                UmsLogger.error(TAG, "初始化失败 = " + errCode + " " + errMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_photo) {
            // Without camera access the dialog cannot be cancelled, and confirming only requests
            // the permission with request code 99 without starting capture; the user presses the
            // button again once access is granted.
            if (!ImageUtil.isCameraAvailable()) {
                DialogHelper.showDialog(this, "您的相机权限未开启，请开启后重试", "好的", false, new BaseDialogCallBack() {
                    @Override
                    public void onConfirm() {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 99);
                    }
                });
                return;
            }
            Intent intent = new Intent(this, FaceRecLivenessExpActivity.class);
            // Copies the extras of the intent that started this screen, so the liveness activity
            // receives the same caller parameters.
            intent.putExtras(getIntent());
            startActivityForResult(intent, REQUEST_CODE_LIVENESS);
        } else if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed liveness results are ignored, which keeps the guide screen open for
        // another attempt.
        if (requestCode == REQUEST_CODE_LIVENESS && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
