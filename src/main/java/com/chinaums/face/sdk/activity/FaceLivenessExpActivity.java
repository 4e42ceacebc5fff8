/*
 * Runs face liveness capture for one of five action types taken from the launching intent, then
 * sends the chosen face image to UmsFaceHandler and returns the outcome to the caller as respCode,
 * respInfo and optionally token extras. onCreate reads and checks the parameters.
 * onLivenessCompletion picks an image, shows a loading dialog and dispatches by actionType. A
 * callback dismisses the dialog and passes the reply to handleResponse, which either shows a toast
 * and finishes after a delay through ResultDelayTask, or shows a retry dialog. The backAllowed
 * flag is shared with ResultDelayTask so the back key is ignored while a delayed result is
 * pending.
 */
package com.chinaums.face.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.chinaums.face.sdk.R;
import com.chinaums.face.sdk.callback.FaceResultCallback;
import com.chinaums.face.sdk.model.UmsFaceHandler;
import com.chinaums.face.sdk.util.DialogHelper;
import com.chinaums.face.sdk.util.ImageUtil;
import com.chinaums.face.sdk.util.NormalDialogCallBack;
import com.chinaums.face.sdk.util.UmsLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceLivenessExpActivity extends FaceLivenessActivity {



    /**
     * Time a result toast stays up before ResultDelayTask finishes the activity with the result.
     */
    private static final long DELAY_MILLIS = 2000L;
    /**
     * Bound to the main looper, so ResultDelayTask runs on the UI thread, where finish and
     * setResult are called.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private static final String ACTION_BIND = "UMS_FACE_ACTION_BIND";
    private static final String ACTION_UPDATE = "UMS_FACE_ACTION_UPDATE";
    private static final String ACTION_RECOGNITION ="UMS_FACE_ACTION_RECOGNITION";
    private static final String ACTION_MATCH = "UMS_FACE_ACTION_MATCH";

    /**
     * At most one loading dialog is tracked; showLoading and dismissLoadingDialog keep this
     * reference current.
     */
    private DialogHelper.LoadingDialog loadingDialog;
    /**
     * Filled from intent extras in onCreate; each defaults to an empty string when the extra or
     * the whole extras bundle is absent.
     */
    private String actionType = "";
    private String userId = "";
    private String token = "";

    /**
     * 结果返回前禁止返回键
     */
    private boolean backAllowed = true;



    /**
     * Used for both bind variants; 100 makes handleResponse title the outcome as binding.
     */
    FaceResultCallback bindCallback = new FaceResultCallback() {
        @Override
        public void onFaceResult(String respCode, String respInfo,String token) {
            dismissLoadingDialog();
            UmsLogger.debug(TAG, "bindCallback: respCode :" + respCode + "respInfo:" + respInfo+ "token:" + maskSecret(token));
            handleResponse(100, respCode, respInfo,token);
        }
    };

    /**
     * Passes 102 so handleResponse titles the outcome as an update.
     */
    FaceResultCallback updateCallback = new FaceResultCallback() {
        @Override
        public void onFaceResult(String respCode, String respInfo,String token) {
            UmsLogger.debug(TAG, "updateCallback: respCode :" + respCode + "respInfo:" + respInfo+ "token:" + maskSecret(token));
            dismissLoadingDialog();
            handleResponse(102, respCode, respInfo,token);

        }
    };

    /**
     * Shared by identify and match, so a match result is also reported under the recognition title
     * (101).
     */
    FaceResultCallback identifyCallback = new FaceResultCallback() {
        @Override
        public void onFaceResult(String respCode, String respInfo,String token) {
            UmsLogger.debug(TAG, "identifyCallback: respCode :" + respCode + "respInfo:" + respInfo+ "token:" + maskSecret(token));
            dismissLoadingDialog();
            handleResponse(101, respCode, respInfo,token);
        }
    };

    // 日志中不输出 token 原文
    private static String maskSecret(String value) {
        // A null or empty value logs as an empty string, so the log still shows whether a token
        // was present.
        return TextUtils.isEmpty(value) ? "" : "***";
    }

    private static Bitmap decodeBase64Bitmap(String base64String) {
        byte[] decodedBytes = Base64Utils.decode(base64String, 2);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    /**
     * On API 30 and above a plain toast is shown. On older versions the default toast view is
     * assumed to be a LinearLayout whose first child is the message TextView, enlarged to 20sp. If
     * any step throws, the trace is printed and the returned toast may be null or never shown.
     */
    private Toast showToast(String msg, int time) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Toast toast = Toast.makeText(this, msg, time);
            toast.show();
            return toast;
        }

        Toast toast = null;
        try {
            toast = Toast.makeText(this, msg, time);
            LinearLayout linearLayout = (LinearLayout) toast.getView();
            TextView messageTextView = (TextView) linearLayout.getChildAt(0);
            messageTextView.setTextSize(20);
            messageTextView.setText(msg);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toast;
    }

    /**
     * Returns the compressed Base64 of the highest-scored entry in bestImageMap, or null when that
     * map is null or empty. Keys must split on underscores into at least three parts, with the
     * third parsable as a float; sorting is descending on that value. For example, "a_b_0.9" sorts
     * ahead of "a_b_0.7".
     */
    private String selectImageBase64(HashMap<String, ImageInfo> map, HashMap<String, ImageInfo> bestImageMap) {
        String imageInfoTempBase64 = null;
        List<Map.Entry<String, ImageInfo>> infoList;
        if (map != null && map.size() > 0) {
            infoList = new ArrayList<>(
                    map.entrySet());
            Collections.sort(infoList,
                    new Comparator<Map.Entry<String, ImageInfo>>() {
                        @Override
                        public int compare(Map.Entry<String, ImageInfo> lhs,
                                           Map.Entry<String, ImageInfo> rhs) {
                            String[] strHoLeft = lhs.getKey().split("_");
                            String[] strHoRight = rhs.getKey().split("_");
                            // Right is compared against left, which reverses the natural order, so
                            // the largest value comes first.
                            return Float.valueOf(strHoRight[2]).compareTo(Float.valueOf(strHoLeft[2]));
                        }
                    });
        }
        if (bestImageMap != null && bestImageMap.size() > 0) {
            infoList = new ArrayList<>(
                    bestImageMap.entrySet());
            Collections.sort(infoList,
                    new Comparator<Map.Entry<String, ImageInfo>>() {
                        @Override
                        public int compare(Map.Entry<String, ImageInfo> lhs,
                                           Map.Entry<String, ImageInfo> rhs) {
                            String[] strHoLeft = lhs.getKey().split("_");
                            String[] strHoRight = rhs.getKey().split("_");
                            return Float.valueOf(strHoRight[2]).compareTo(Float.valueOf(strHoLeft[2]));
                        }
                    });

            // Index 0 holds the largest third key field after the descending sort.
            ImageInfo imageInfoTemp = infoList.get(0).getValue();
            imageInfoTempBase64 = ImageUtil.compressImage(imageInfoTemp.getBase64());

        }
        return imageInfoTempBase64;
    }

    /**
     * The dialog is dismissed only while it is showing and the activity is not finishing. The
     * reference is cleared in every case, so a later call does nothing.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()&&!this.isFinishing()) {
                loadingDialog.dismiss();
            }
        }
        loadingDialog = null;
    }

    /**
     * msg 100, 101 or 102 selects the Chinese operation title. Any other value leaves msgType
     * empty, and the failure dialog then falls back to a generic error title.
     */
    private void handleResponse(int msg, String respCode, String respInfo,String token) {
        String msgType = "";
        switch (msg) {
            case 100:
                msgType = "人脸绑定";
                break;
            case 101:
                msgType = "人脸识别";
                break;
            case 102:
                msgType = "人脸更新";
                break;
        }
        UmsLogger.debug(TAG, "handleResponseInfo msg 类型 :" + msgType);
        UmsLogger.debug(TAG, "handleResponseInfo: respCode :" + respCode + "respInfo:" + respInfo+ "token:" + maskSecret(token));
        // Success keeps the token in the result. TOKEN_NO_VALID and 406 also finish after the
        // delay, but their results carry no token.
        if ("0000".equals(respCode)) {
            Toast toast = showToast(msgType + "成功", Toast.LENGTH_LONG);
            handler.postDelayed( new ResultDelayTask(respCode,respInfo,token,toast), DELAY_MILLIS);
        } else if ("TOKEN_NO_VALID".equals(respCode)) {
            Toast toast = showToast(respInfo, Toast.LENGTH_LONG);
            handler.postDelayed( new ResultDelayTask(respCode,respInfo,toast), DELAY_MILLIS);
        } else if ("406".equals(respCode)){
            Toast toast =showToast(respInfo, Toast.LENGTH_LONG);
            handler.postDelayed( new ResultDelayTask(respCode,respInfo,toast), DELAY_MILLIS);
        } else {
            // Example: respCode "1001" with empty respInfo shows "未知错误". If both are empty, the
            // title plus "失败" is shown. Otherwise respInfo is shown as-is.
            String tipMsg = "";
            if (TextUtils.isEmpty(respInfo) && TextUtils.isEmpty(respCode)) {
                tipMsg = msgType + "失败";
            } else {
                if (TextUtils.isEmpty(respInfo)) {
                    tipMsg = "未知错误";
                } else {
                    tipMsg = respInfo;
                }
            }
            UmsLogger.debug(TAG, "handleResponseInfo: tipMsg :" + tipMsg);
            // The confirm button (again) restarts detection in the same activity. The cancel
            // button returns the failure code and info without a token.
            showDialog(TextUtils.isEmpty(msgType) ? "错误提示" : msgType, tipMsg, new NormalDialogCallBack() {
                @Override
                public void onConfirm() {
                    FaceLivenessExpActivity.this.restartDetect();
                }

                @Override
                public void onCancel() {
                    Intent intent = new Intent();
                    intent.putExtra("respCode", respCode);
                    intent.putExtra("respInfo", respInfo);
                    setResult(Activity.RESULT_OK, intent);
                    FaceLivenessExpActivity.this.finish();
                }
            });

        }

        UmsLogger.debug(TAG, "handleResponseInfo end :");
    }

    private void showDialog(String title, String tip, NormalDialogCallBack callBack) {
        DialogHelper.showNormalDialog(
                this,
                title,
                tip,
                getString(R.string.again),
                getString(R.string.cancel),
                false,
                callBack);
    }

    /**
     * Any previous loading dialog is dismissed first, so replacing the message never leaves two
     * dialogs stacked.
     */
    private void showLoading(String message) {
        dismissLoadingDialog();
        loadingDialog = new DialogHelper.LoadingDialog(this, message, false, 1);
        loadingDialog.show();
    }

    @Override
    public void onBackPressed() {
        // backAllowed is false only between creating a ResultDelayTask and its run, so back
        // presses are swallowed during the result delay.
        if (!backAllowed){
            return ;
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            actionType = getIntent().getExtras().getString("actionType", "");
            userId = getIntent().getExtras().getString("userId", "");
            token = getIntent().getExtras().getString("token", "");
        }

        UmsLogger.debug(TAG, "onCreate");
        UmsLogger.debug(TAG, "actionType: " + actionType);
        UmsLogger.debug(TAG, "userId: " + userId);
        UmsLogger.debug(TAG, "token: " + maskSecret(token));
        // Only these five action strings are accepted; any other value, including empty, fails the
        // check.
        boolean isActionType = "UMS_FACE_ACTION_BIND_LF".equals(actionType) || ACTION_BIND.equals(actionType) || ACTION_UPDATE.equals(actionType) || ACTION_RECOGNITION.equals(actionType) || ACTION_MATCH.equals(actionType);
        // Recognition needs no extra fields, match needs only userId, and the other three actions
        // need both userId and token. Example: BIND with userId "u1" and an empty token fails, and
        // the activity returns "0009" after the delay.
        boolean otheryChe = ACTION_RECOGNITION.equals(actionType) || (!ACTION_MATCH.equals(actionType) ? !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(this.token) : !TextUtils.isEmpty(userId));
        if (!isActionType
                || !otheryChe
        ) {
            mIsCompletion = true;
            Toast toast = showToast("参数缺失", Toast.LENGTH_LONG);
            handler.postDelayed(new ResultDelayTask("0009", "参数缺失",toast), DELAY_MILLIS);
        }
     }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageMap, HashMap<String, ImageInfo> requestImageMap,
                                     final int liveScore) {
        super.onLivenessCompletion(status, message, base64ImageMap, requestImageMap, liveScore);
        UmsLogger.error(TAG, "onLivenessCompletion: start ");


        // Only an OK status with mIsCompletion set leads to a network request; other statuses fall
        // through to the timeout check.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            final String bestImageBase64 = selectImageBase64(base64ImageMap, requestImageMap);
            // This first loading message is replaced at once by the connect_internet one below,
            // because showLoading dismisses the current dialog before showing a new one.
            showLoading("正在加载");
            UmsLogger.debug(TAG, "onLivenessCompletion: actionType :" + actionType);
            if ("UMS_FACE_ACTION_BIND_LF".equals(actionType)) {
                UmsFaceHandler.getInstance().bindLF(userId, token, bestImageBase64, "", "", bindCallback);
            } else if (ACTION_BIND.equals(actionType)) {
                UmsFaceHandler.getInstance().bind(userId, token, bestImageBase64, bindCallback);
            } else if (ACTION_RECOGNITION.equals(actionType)) {
                UmsFaceHandler.getInstance().identify(bestImageBase64, identifyCallback);
            } else if (ACTION_MATCH.equals(actionType)) {
                UmsFaceHandler.getInstance().match(userId, bestImageBase64, identifyCallback);
            } else if (ACTION_UPDATE.equals(actionType)) {
                UmsFaceHandler.getInstance().updateFace(userId, token, bestImageBase64, updateCallback);
            } else {
                // Not reachable after onCreate validation for these five actions; it still guards
                // against an unknown actionType by returning "0009" immediately, with no delay.
                Intent intent = new Intent();
                intent.putExtra("respCode", "0009");
                intent.putExtra("respInfo", "参数缺失");
                setResult(Activity.RESULT_OK, intent);
                FaceLivenessExpActivity.this.finish();
                return;
            }
            showLoading(getString(R.string.connect_internet));
            UmsLogger.debug(TAG, "onLivenessCompletion: end");
        } else {
            // Only the two timeout statuses get a dialog; other non-OK statuses are ignored here.
            // Cancel returns "9999".
            if (status == FaceStatusNewEnum.DetectRemindCodeTimeout || status == FaceStatusNewEnum.FaceLivenessActionCodeTimeout) {
                mIsCompletion = true;
                showDialog(getString(R.string.no_recognition_face_title), getString(R.string.no_recognition_face_content), new NormalDialogCallBack() {
                    @Override
                    public void onConfirm() {
                        restartDetect();
                        // Cleared after restarting, so a later completion is handled again from a
                        // fresh attempt.
                        mIsCompletion = false;
                    }

                    @Override
                    public void onCancel() {
                        Intent intent = new Intent();
                        intent.putExtra("respCode", "9999");
                        intent.putExtra("respInfo", "采集超时");
                        setResult(Activity.RESULT_OK, intent);
                        FaceLivenessExpActivity.this.finish();
                    }
                });
            }
        }
    }

    /**
     * 延迟关闭提示并返回结果
     */
    private class ResultDelayTask implements Runnable {
    String respCode;
    String respInfo;
    String token;
    private Toast toast;
        /**
         * Every constructor chains to this one, so creating a task blocks the back key until run
         * executes.
         */
        ResultDelayTask() {
           backAllowed = false;
        }

        ResultDelayTask(String respCode, String respInfo, Toast toast) {
            this();
            this.respCode = respCode;
            this.respInfo = respInfo;
            this.toast = toast;
        }

        ResultDelayTask(String respCode, String respInfo,String token, Toast toast) {
            this(respCode, respInfo,toast);
            this.token = token;
        }

        @Override
        public void run() {
            // Back is re-enabled before finishing. The token extra is null for the tasks built
            // without a token.
            backAllowed = true;
            toast.cancel();
            Intent intent = new Intent();
            intent.putExtra("respCode", respCode);
            intent.putExtra("respInfo", respInfo);
            intent.putExtra("token", token);
            setResult(Activity.RESULT_OK, intent);
            FaceLivenessExpActivity.this.finish();
        }
    }

}
