/*
 * Entry screen that collects or shows a person's name and ID card number, checks them, and hands
 * off to FaceGuideActivity, passing that screen's result back to its own caller. onCreate reads
 * identifyType and the prefilled values from the launching intent. Type 0 lets the user type both
 * fields, while types 1 and 2 need prefilled values and show them masked and read-only. On
 * confirm, types 0 and 2 go straight to the guide screen; type 1 first calls the validate service
 * and, on a timeout, runs a status query through QueryCallback. A rejected input returns a result
 * code through ResultRunnable after a toast, and inputLocked blocks clicks and back presses until
 * the screen is ready or while it closes.
 */
package com.chinaums.face.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.chinaums.face.sdk.R;
import com.chinaums.face.sdk.action.QueryAction;
import com.chinaums.face.sdk.action.ValidateAction;
import com.chinaums.face.sdk.model.UmsFaceHandler;
import com.chinaums.face.sdk.util.BaseDialogCallBack;
import com.chinaums.face.sdk.util.DialogHelper;
import com.chinaums.face.sdk.util.DialogHelper.LoadingDialog;
import com.chinaums.face.sdk.util.IdCardValidator;
import com.chinaums.opensdk.net.base.BaseResponse;
import com.chinaums.opensdk.net.base.IRequestCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * 初始页，填写姓名和身份证号码。
 */
public class FaceRecActivity extends AppCompatActivity implements View.OnClickListener {

    // 身份证号码
    private String idCardNo;

    // 姓名
    private String realName;

    // 验证方式
    private String identifyType;
    /**
     * Request id sent back with every result. It starts as the value from the intent and is
     * replaced by a newly generated one each time a type 1 validation is sent; queryIdCardAndName
     * and TimeoutDialogCallBack read it from here.
     */
    String queryId;

    private EditText idCardEditText;
    private EditText nameEditText;
    private LinearLayout confirmButton;
    private ImageView leftButton;
    private ImageView clearNameButton;
    private ImageView clearIdButton;
    private ImageView bannerImage;
    /**
     * Bound to the main looper, so the delayed ResultRunnable posts, including those from
     * QueryCallback and TimeoutDialogCallBack, run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Delay before a result is returned, which leaves the toast shown with it on screen for that
     * long.
     */
    private static final long RESULT_DELAY_MS = 2000L;
    private static final String NO_MATCH_CODE = "NO_MATCH";
    /**
     * Banner width-to-height ratio used in bindViews: a screen 1080 px wide gives a banner 432 px
     * high.
     */
    private float aspectRatio = 2.5f;// 宽高比

    // 为true时屏蔽点击和返回
    private boolean inputLocked = true;

    // 是否需要图片
    String needImage = "0";

    // 是否根据输入内容显示清空按钮
    private boolean clearButtonsEnabled = true;

    //加载内容弹框
    private LoadingDialog loadingDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_rec);
        // Makes the status bar translucent on API 19 and later by setting the flag directly on the
        // window attributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // 画面控件绑定
        bindViews();
        // 画面初始数据显示
        identifyType = getIntent().getExtras().getString("identifyType", "");
        // Missing extras fall back to empty strings, and needImage falls back to "0". For types 1
        // and 2 these stored values, not the masked field text, are what later requests send.
        realName = getIntent().getExtras().getString("realName", "");
        idCardNo = getIntent().getExtras().getString("idCardNo", "");
        queryId = getIntent().getExtras().getString("queryId", "");
        needImage = getIntent().getExtras().getString("needImage", "0");
        // Validation chain: identifyType must be "0", "1" or "2". For 1 and 2, both values must be
        // present, the ID must be 15 or 18 characters, the name at most 16, and IdCardValidator
        // must accept the ID. Only the accepted paths clear inputLocked and return early; each
        // rejection falls through to disable both fields and close the screen after
        // RESULT_DELAY_MS.
        if (!TextUtils.isEmpty(identifyType)) {
            if ("0".equals(identifyType) || "1".equals(identifyType) || "2".equals(identifyType)) {
                if ("1".equals(identifyType) || "2".equals(identifyType)) {
                    if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCardNo)) {
                        Toast toast = showToast("参数缺失", Toast.LENGTH_LONG);
                        // Code 0009 goes with a missing or unknown parameter and 0008 with a
                        // malformed one; the caller receives it as respCode.
                        handler.postDelayed(new ResultRunnable("0009", "参数缺失", toast), RESULT_DELAY_MS);
                    } else {
                        if (idCardNo.length() != 15 && idCardNo.length() != 18) {
                            Toast toast = showToast("身份证号码长度错误", Toast.LENGTH_LONG);
                            handler.postDelayed(new ResultRunnable("0008", "身份证号码长度错误", toast), RESULT_DELAY_MS);
                        } else if (realName.length() > 16) {
                            Toast toast = showToast("姓名长度错误", Toast.LENGTH_LONG);
                            handler.postDelayed(new ResultRunnable("0008", "姓名长度错误", toast), RESULT_DELAY_MS);
                        } else {
                            if (IdCardValidator.isValid(idCardNo)) {
                                // Must be cleared before setText, or the text watchers would show
                                // the clear buttons for the masked values. Example: an
                                // 18-character ID shows its first 12 characters followed by six
                                // asterisks, and a three-letter name "ABC" shows "**C".
                                clearButtonsEnabled = false;
                                idCardEditText.setEnabled(false);
                                nameEditText.setEnabled(false);
                                idCardEditText.setText(maskIdCard(idCardNo));
                                nameEditText.setText(maskName(realName));
                                inputLocked = false;
                                return;
                            } else {
                                Toast toast = showToast("身份证号码输入错误", Toast.LENGTH_LONG);
                                handler.postDelayed(new ResultRunnable("0008", "身份证号码输入错误", toast), RESULT_DELAY_MS);
                            }
                        }
                    }
                } else {
                    // Type 0: the fields stay editable and the user types the values before
                    // confirming.
                    inputLocked = false;
                    return;
                }
            } else {
                Toast toast = showToast("参数错误", Toast.LENGTH_LONG);
                handler.postDelayed(new ResultRunnable("0009", "参数错误", toast), RESULT_DELAY_MS);
            }
        } else {
            Toast toast = showToast("参数缺失", Toast.LENGTH_LONG);
            handler.postDelayed(new ResultRunnable("0009", "参数缺失", toast), RESULT_DELAY_MS);
        }
        // Reached only after a rejected parameter, so the fields stay read-only while the pending
        // ResultRunnable closes the screen.
        idCardEditText.setEnabled(false);
        nameEditText.setEnabled(false);
    }

    /**
     * Shows and returns a toast. An empty message yields a toast that is never shown, so callers
     * can still hand it to ResultRunnable to cancel.
     */
    final Toast showToast(String msg, int duration) {
        if (TextUtils.isEmpty(msg)) {
            return new Toast(this);
        }
        Toast toast = Toast.makeText(this, msg, duration);
        toast.show();
        return toast;
    }

    /**
     * 取消提示toast，返回结果并关闭页面
     */
    class ResultRunnable implements Runnable {
        private Toast toast;
        String resultQueryId;
        String respCode, respInfo;

        /**
         * Every constructor chains here, so creating a ResultRunnable locks input at once, before
         * it runs, which blocks clicks and back presses during the delay.
         */
        ResultRunnable() {
            inputLocked = true;
        }

        ResultRunnable(String respCode, String respInfo, Toast toast) {
            this();
            this.respCode = respCode;
            this.respInfo = respInfo;
            this.toast = toast;
        }

        ResultRunnable(String respCode, String respInfo, String resultQueryId, Toast toast) {
            this(respCode, respInfo, toast);
            this.resultQueryId = resultQueryId;
        }

        @Override
        public void run() {
            // The toast may be null, as TimeoutDialogCallBack passes none.
            if (toast != null) toast.cancel();
            Intent intent = new Intent();
            intent.putExtra("respCode", respCode);
            intent.putExtra("respInfo", respInfo);

            // A non-empty resultQueryId wins; otherwise the activity's queryId at run time is
            // used.
            intent.putExtra("queryId", TextUtils.isEmpty(resultQueryId) ? queryId : resultQueryId);
            // Always RESULT_OK: success or failure reaches the caller only through respCode.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Formats the current time as fourteen digits, year through second, for the suffix of
     * generated query ids.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * 画面控件绑定
     */
    private void bindViews() {
        idCardEditText = findViewById(R.id.idCardEt);
        nameEditText = findViewById(R.id.nameEt);
        confirmButton = findViewById(R.id.confirmBtn);
        leftButton = findViewById(R.id.btn_left);
        bannerImage = findViewById(R.id.banner_iv);
        clearNameButton = findViewById(R.id.clearNameBtn);
        clearIdButton = findViewById(R.id.clearIdBtn);
        // Clear buttons start hidden and are shown only by the text watchers below while
        // clearButtonsEnabled is true.
        clearNameButton.setVisibility(View.GONE);
        clearIdButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(FaceRecActivity.this);
        leftButton.setOnClickListener(this);
        clearIdButton.setOnClickListener(this);
        clearNameButton.setOnClickListener(this);
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Skipped once onCreate has filled in masked, read-only values, so the clear
                // buttons stay hidden for types 1 and 2.
                if (!clearButtonsEnabled) return;
                if (charSequence.length() > 0) {
                    clearNameButton.setVisibility(View.VISIBLE);
                } else {
                    clearNameButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        idCardEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!clearButtonsEnabled) return;
                if (charSequence.length() > 0) {
                    clearIdButton.setVisibility(View.VISIBLE);
                } else {
                    clearIdButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        CardNumberTextWatcher.attach(idCardEditText, 22);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // 获取ImageView的LayoutParams对象
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerImage
                .getLayoutParams();
        // 设置ImageView的高度
        int screenHight = (int) (screenWidth / aspectRatio);
        // The height is the screen width divided by aspectRatio, so the banner keeps a 2.5:1 shape
        // on any width; a width of 720 px gives 288 px.
        layoutParams.height = screenHight;
        // 设置调整后的LayoutParams到ImageView上
        bannerImage.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Ignores every click, the clear buttons included, until onCreate unlocks input, and again
        // once a ResultRunnable has been created.
        if (inputLocked) return;
        if (v.getId() == R.id.confirmBtn) {
            // Type 0 reads the typed values, type 2 sends the prefilled values without a server
            // call, and the remaining case, type 1 since only 0, 1 and 2 unlock input, validates
            // them on the server first.
            if ("0".equals(identifyType)) {
                realName = nameEditText.getText().toString().trim();
                idCardNo = idCardEditText.getText().toString().trim();
                // Spaces anywhere in the ID are removed, while the name is only trimmed at its
                // ends.
                String cardNo = idCardNo.replaceAll(" ", "");
                if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(cardNo)) {
                    // 如果姓名或身份证号码输入为空，则提示对应信息
                    Toast.makeText(FaceRecActivity.this, "姓名或身份证号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(FaceRecActivity.this, FaceGuideActivity.class);
                    intent.putExtra("needImage", needImage);
                    intent.putExtra("realName", realName);
                    intent.putExtra("idCardNo", cardNo);
                    // Request code 100 is the only one onActivityResult passes on to this screen's
                    // caller.
                    startActivityForResult(intent, 100);
                }
            } else if ("2".equals(identifyType)) {
                Intent intent = new Intent(FaceRecActivity.this, FaceGuideActivity.class);
                intent.putExtra("realName", realName);
                intent.putExtra("idCardNo", idCardNo);
                intent.putExtra("needImage", needImage);
                startActivityForResult(intent, 100);
            } else {
                // Works on the unmasked values from the intent, not on the masked text in the
                // fields.
                realName = realName.trim();
                idCardNo = idCardNo.replaceAll(" ", "");
                if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCardNo)) {
                    // 如果姓名或身份证号码输入为空，则提示对应信息
                    Toast.makeText(FaceRecActivity.this, "姓名或身份证号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    showLoading(getString(R.string.connect_internet));
                    String name = realName;
                    String cardNo = idCardNo;
                    ValidateAction.Request request = new ValidateAction.Request();
                    // A fresh id for each attempt: appId, the random UUID as 32 hex digits without
                    // hyphens, and the fourteen-digit timestamp, joined by hyphens. Storing it in
                    // the field lets a later status query and any returned result carry the same
                    // id.
                    queryId = UmsFaceHandler.appId + "-" + UUID.randomUUID().toString().replaceAll("\\-", "") + "-" + dateFormat.format(new Date());
                    request.name = name;
                    request.queryId = queryId;
                    request.certNo = cardNo;
                    // The call is asynchronous; every callback except onTimeout dismisses the
                    // loading dialog here, and after a timeout the query's callback dismisses it.
                    UmsFaceHandler.getInstance().validateAction(request, new IRequestCallback() {
                        @Override
                        public void onTimeout(Context context) {
                            // A timeout is not treated as a failure: the status of the same
                            // queryId is queried instead, with flag false because the loading
                            // dialog is still showing.
                            queryIdCardAndName(name, cardNo, false);
                        }


                        @Override
                        public void onError(Context context, String respCode, String respInfo, BaseResponse response) {
                            // The dialog only informs; the screen stays open and the user may
                            // confirm again.
                            dismissLoading();

                            DialogHelper.showDialog(FaceRecActivity.this, respInfo,
                                    "好的", false, new BaseDialogCallBack() {
                                        @Override
                                        public void onConfirm() {
                                        }
                                    });
                        }

                        @Override
                        public void onNetError(Context context, String respCode, String respInfo, int httpStatus) {
                            dismissLoading();


                            // Blank codes and texts get defaults; for example, a 500 status with
                            // no text shows "通讯错误(500)".
                            if (respCode == null || "".equals(respCode.trim())) {
                                respCode = "9999";
                            }
                            if (respInfo == null || "".equals(respInfo.trim())) {
                                respInfo = "通讯错误(" + httpStatus + ")";
                            }
                            // Only a 406 status with code 1000 ends the screen, returning respCode
                            // "406" after the toast, the same delayed close used for rejected
                            // parameters; other network errors only show a dialog.
                            if (httpStatus == 406 && "1000".equals(respCode)) {
                                Toast toast = showToast(respInfo, Toast.LENGTH_SHORT);
                                handler.postDelayed(new ResultRunnable("406", respInfo, toast), RESULT_DELAY_MS);
                            } else {
                                DialogHelper.showDialog(FaceRecActivity.this, respInfo,
                                        "好的", false, new BaseDialogCallBack() {
                                            @Override
                                            public void onConfirm() {
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onSuccess(Context context, BaseResponse response) {
                            dismissLoading();
                            // Uses the values captured before the request rather than reading the
                            // fields again.
                            Intent intent = new Intent(FaceRecActivity.this, FaceGuideActivity.class);
                            intent.putExtra("realName", name);
                            intent.putExtra("idCardNo", cardNo);
                            intent.putExtra("needImage", needImage);
                            startActivityForResult(intent, 100);
                        }
                    });
                }
            }

        } else if (v.getId() == R.id.btn_left) {
            onBackPressed();
        } else if (v.getId() == R.id.clearNameBtn) {
            nameEditText.setText("");
        } else if (v.getId() == R.id.clearIdBtn) {
            idCardEditText.setText("");
        }
    }
    /**
     * 查询
     *
     * @param name   姓名
     * @param cardNo 身份证号码
     * @param flag   是否显示loading
     */
    final void queryIdCardAndName(final String name, final String cardNo, boolean flag) {

        // Callers pass false when a loading dialog is already up, as after a validate timeout, and
        // true when retrying from the timeout dialog.
        if (flag) {
            showLoading(getString(R.string.connect_internet));
        }
        QueryAction.Request request = new QueryAction.Request();
        // Reuses the queryId of the last validate request, so the query refers to that same
        // attempt.
        request.queryId = queryId;
        request.queryItem = "matchIdCardAndName";
        UmsFaceHandler.getInstance().queryStatus(request, new QueryCallback(FaceRecActivity.this, name, cardNo));
    }

    /**
     * 人脸识别页面成功返回时，将其结果返回并关闭当前页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the guide screen is passed on and closes this screen; any
        // other outcome leaves the user here to try again.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog before the window goes away.
        dismissLoading();
        super.onDestroy();
    }

    public String maskIdCard(String idCardNo) {
        if (StringUtils.isEmpty(idCardNo)) return idCardNo;
        // The greedy first group takes everything but the last six characters, which become
        // asterisks; a value shorter than six characters does not match and is returned unchanged.
        return idCardNo.replaceAll("([\\w\\W]*)([\\w\\W]{6})", "$1******");
    }

    public String maskName(String realName) {
        if (StringUtils.isEmpty(realName)) return realName;
        char[] chars = realName.toCharArray();
        StringBuilder sb = new StringBuilder();
        // Every character but the last becomes an asterisk, so "ABC" gives "**C" and a
        // one-character name is returned as is.
        for (int i = 0; i < chars.length - 1; i++) {
            sb.append("*");
        }
        return sb.toString() + chars[chars.length - 1];
    }

    private void showLoading(String msg) {
        // Dismisses any earlier dialog first, so only one loading dialog is referenced at a time.
        dismissLoading();
        loadingDialog = new LoadingDialog(this, msg, false, 1);
        loadingDialog.show();
    }

    final void dismissLoading() {
        if (loadingDialog != null) {
            try {

                // Dismisses only while the owning activity is not finishing and the dialog is
                // showing. Any exception is ignored and the reference is cleared in finally in
                // every case, so a second call does nothing.
                if (loadingDialog.context != null && (loadingDialog.context instanceof Activity) && !((Activity) loadingDialog.context).isFinishing()) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                }
                else if (loadingDialog.context != null) {
                    if (loadingDialog.context instanceof Activity) {

                    }
                }
            } catch (Exception e) {

            } finally {
                loadingDialog = null;
            }
        }
    }



    @Override
    public void onBackPressed() {
        // Back is ignored while input is locked, so a pending result cannot be cut short.
        if (inputLocked) return;
        super.onBackPressed();
    }
}
