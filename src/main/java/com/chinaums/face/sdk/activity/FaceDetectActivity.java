/*
 * Screen that gates the face liveness flow. On creation it asks for camera permission, wires the
 * photo and back buttons, and starts the face SDK with the configured license. Tapping the photo
 * button launches FaceLivenessExpActivity with this screen's intent extras, and the canStartDetect
 * flag blocks further launches until the activity restarts. When the liveness screen returns
 * RESULT_OK, its data intent is passed back unchanged to this screen's caller and this screen
 * closes.
 */
package com.chinaums.face.sdk.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.chinaums.face.sdk.config.Common;

import androidx.annotation.NonNull;

import u7.R;

import w7.LicenseConfig;

import y7.FaceSdkHelper;

import z7.DialogUtil;
import z7.FaceLog;
import z7.ImageUtil;
import z7.PermissionCallback;

public class FaceDetectActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = "FaceDetectActivity";
    public static final int REQUEST_CODE_LIVENESS = 1;
    /**
     * Cleared right after the liveness screen is launched and set again in onRestart, so quick
     * repeated taps start only one liveness screen.
     */
    public boolean canStartDetect = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_collect);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older devices keep the
            // default status bar.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The permission request is asynchronous, so binding the buttons and starting the SDK
        // below go ahead without waiting for the user's answer.
        requestPermission(99, Manifest.permission.CAMERA);
        bindClickListeners();
        initFaceSdk();

        FaceLog.debug(TAG, "onCreate");
    }

    private void initFaceSdk() {
        String license = Common.faceLicenseId;
        FaceSdkHelper.prepare();
        // Initialization reports back through the callback, and both callbacks post to the UI
        // thread; the photo button does not wait for initSuccess before it can launch detection.
        FaceSDKManager.getInstance().initialize(this, license, LicenseConfig.licenseFile, new IInitCallback() {
            @Override
            public void initSuccess() {
                FaceDetectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 初始化成功，无需处理
                    }
                });
            }

            @Override
            public void initFailure(final int errCode, final String errMsg) {
                FaceDetectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String message = "初始化失败 = " + errCode + " " + errMsg;
                    }
                });
            }
        });
    }


    /**
     * 设置按钮的点击事件
     */
    private void bindClickListeners() {
        findViewById(R.id.btn_photo).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
    }

    /**
     * 动态申请权限
     *
     * @param requestCode 请求标识码
     * @param permission  权限
     */
    public void requestPermission(int requestCode, String permission) {
        // A null or empty permission name returns at once without asking.
        if (permission == null || permission.length() <= 0) {
            return;
        }

        try {
            // Below Android M, permissions are granted at install time, so nothing is requested;
            // any exception from the permission calls is caught and printed rather than crashing
            // the screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //判断是否有此权限
                if (this.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    if (this.shouldShowRequestPermissionRationale(permission)) {
                        //请求授权
                        this.requestPermissions(new String[]{permission}, requestCode);
                    } else {
                        //请求授权
                        this.requestPermissions(new String[]{permission}, requestCode);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == 0) {

            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_photo) {
            // 点击拍照按钮
            if (!canStartDetect) {
                // 已经开始采集，忽略重复点击
                return;
            }
            // Camera access is checked again at tap time because the user may have denied the
            // earlier request; confirming the dialog asks again with the same request code 99.
            if (!ImageUtil.isCameraAvailable()) {
                DialogUtil.showDialog(this, "您的相机权限未开启，请开启后重试", null, false, new PermissionCallback() {
                    @Override
                    public void onConfirm() {
                        //再次请求授权
                        FaceDetectActivity.this.requestPermission(99, Manifest.permission.CAMERA);
                    }
                });
            } else {
                Intent intent;
                intent = new Intent(FaceDetectActivity.this, FaceLivenessExpActivity.class);
                // Whatever extras the caller supplied are forwarded unchanged to the liveness
                // screen.
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivityForResult(intent, REQUEST_CODE_LIVENESS);
                // Set only when the liveness screen is actually started; the permission-dialog
                // branch leaves the button enabled.
                canStartDetect = false;
            }

        } else if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Runs when the user comes back from the liveness screen or from the background, which
        // re-enables the photo button.
        canStartDetect = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as a cancelled liveness screen, keeps this screen open so the
        // user can try again.
        if (requestCode == REQUEST_CODE_LIVENESS && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

}
