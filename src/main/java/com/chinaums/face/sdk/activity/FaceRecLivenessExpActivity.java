/*
 * Runs a face liveness check and then an identity comparison, and returns the outcome to the
 * caller through setResult and finish. onCreate reads realName, idCardNo and needImage from the
 * intent. When liveness succeeds, selectImageBase64 picks and compresses one source image, and
 * faceRecognize sends it with a newly generated requestId to UmsFaceHandler; the callback builds
 * the result intent. On a detection or action timeout, a dialog lets the user restart detection or
 * give up with code 9999. Every setResult call here uses RESULT_OK, so callers must read respCode
 * to tell success from failure.
 */
package com.chinaums.face.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.chinaums.face.sdk.R;
import com.chinaums.face.sdk.callback.FaceRecResultCallback;
import com.chinaums.face.sdk.model.UmsFaceHandler;
import com.chinaums.face.sdk.util.DialogHelper;
import com.chinaums.face.sdk.util.DialogHelper.LoadingDialog;
import com.chinaums.face.sdk.util.NormalDialogCallBack;
import com.chinaums.face.sdk.util.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FaceRecLivenessExpActivity extends FaceLivenessActivity {

    private String realName = "";
    private String idCardNo = "";
    private String requestId = "";
    private LoadingDialog loadingDialog;
    /**
     * Only the exact value "1" makes a successful result carry the compared image back in the
     * "image" extra.
     */
    String needImage = "0";//默认不需要返回图片

    @Override
    public void onCreate(Bundle savedInspoceState) {
        super.onCreate(savedInspoceState);

        // Without extras the fields keep their initial values, and realName and idCardNo are
        // passed unchanged to faceRec.
        if (getIntent().getExtras()!=null){
            realName = getIntent().getExtras().getString("realName", "");
            idCardNo = getIntent().getExtras().getString("idCardNo", "");
            needImage = getIntent().getExtras().getString("needImage","0");
        }
    }


    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap, int currentLiveness) {
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap, currentLiveness);
        // Only a successful liveness run with mIsCompletion set leads to the comparison. Any other
        // status except the two timeouts gets no handling here.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            String imageBase64 = selectImageBase64(base64ImageCropMap, base64ImageSrcMap);
            if (TextUtils.isEmpty(imageBase64)) {
                finishWithResult("9999", "获取人脸图片错误");
            } else {
                faceRecognize(imageBase64);
            }
        }else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout
                || status == FaceStatusNewEnum.FaceLivenessActionCodeTimeout) {
            // mIsCompletion stays set while the dialog is open and is cleared on confirm just
            // before restartDetect, so the retry runs with it false again.
            mIsCompletion = true;
            showConfirmDialog(getString(R.string.no_recognition_face_title),
                    getString(R.string.no_recognition_face_content),
                    new NormalDialogCallBack() {
                        @Override
                        public void onConfirm() {
                            mIsCompletion = false;
                            restartDetect();
                        }

                        @Override
                        public void onCancel() {
                            // Unlike finishWithResult, this result carries no queryId extra.
                            Intent intent = new Intent();
                            intent.putExtra("respCode", "9999");
                            intent.putExtra("respInfo", "采集超时");
                            FaceRecLivenessExpActivity.this.setResult(Activity.RESULT_OK, intent);
                            FaceRecLivenessExpActivity.this.finish();
                        }
                    });
        }

    }

    /**
     * 按键名中的分值从高到低排序原始大图，返回第一张图片压缩后的Base64；活体图片虽被排序但不参与结果
     *
     * @param base64ImageCropMap 活体图片
     * @param base64ImageSrcMap  原始大图
     * @return 原始大图中分值最高的那张图片压缩后的Base64；原始大图为空时返回null
     */
    private String selectImageBase64(HashMap<String, ImageInfo> base64ImageCropMap, HashMap<String, ImageInfo> base64ImageSrcMap) {
        String mImageBase64 = null;
        if (base64ImageCropMap != null && base64ImageCropMap.size() > 0) {
            // 排序
            List<Map.Entry<String, ImageInfo>> entryList = new ArrayList<>(base64ImageCropMap.entrySet());
            Collections.sort(entryList, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    String o1Rank = o1.getKey().split("_")[2];
                    String o2Rank = o2.getKey().split("_")[2];
                    return Float.valueOf(o2Rank).compareTo(Float.valueOf(o1Rank));
                }
            });

        }
        if (base64ImageSrcMap != null && base64ImageSrcMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> entryList = new ArrayList<>(base64ImageSrcMap.entrySet());
            Collections.sort(entryList, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    // Keys must split on "_" into at least three parts, with a float as the third
                    // part; otherwise indexing or Float.valueOf throws. The comparison is reversed
                    // so higher values come first, e.g. a key ending "_0.95" sorts ahead of one
                    // ending "_0.80".
                    String o1Rank = o1.getKey().split("_")[2];
                    String o2Rank = o2.getKey().split("_")[2];
                    return Float.valueOf(o2Rank).compareTo(Float.valueOf(o1Rank));
                }
            });
            // After the descending sort, index 0 holds the top-scored source image; the list is
            // non-empty because of the size check above.
            ImageInfo imageInfo = entryList.get(0).getValue();

            mImageBase64 = imageInfo.getBase64();

            // The image is compressed before it is returned, so both faceRec and the optional
            // "image" extra receive the compressed form.
            mImageBase64 = ImageUtil.compressImage(mImageBase64);
        }

        return mImageBase64;
    }

    private void finishWithResult(String respCode, String respInfo) {
        Intent intent = new Intent();
        intent.putExtra("respCode", respCode);
        intent.putExtra("respInfo", respInfo);
        // requestId still holds whatever an earlier faceRecognize call stored, or its initial
        // value if none ran.
        intent.putExtra("queryId", requestId);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    private void faceRecognize(String imageBase64) {
        showLoadingDialog(getString(R.string.connect_internet));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The id joins UmsFaceHandler.appId, a random UUID with its dashes removed (32 hex digits)
        // and a 14-digit local timestamp, with "-" between the parts. It is stored in the field so
        // the result can fall back to it.
        requestId = UmsFaceHandler.appId + "-" + UUID.randomUUID().toString().replaceAll("\\-", "") + "-" + sdf.format(new Date());
        UmsFaceHandler.getInstance().faceRec(realName, idCardNo, requestId, imageBase64, new FaceRecResultCallback() {
            @Override
            public void onFaceRecResult(String respCode, String respInfo, String score, String threshold, String queryId) {
                // Closes the loading dialog opened at the start of faceRecognize before any result
                // is built.
                dismissLoadingDialog();
                Intent intent = new Intent();
                // Only respCode "0000" counts as a match and adds score and threshold; any other
                // code just shows respInfo in a toast.
                if ("0000".equals(respCode)) {
                    showToast("人脸比对成功", Toast.LENGTH_LONG);
                    intent.putExtra("score",score);//相识度
                    intent.putExtra("threshold",threshold);//成功阈值
                    if (needImage.equals("1")){
                        intent.putExtra("image",imageBase64);//返回输入的图片
                    }
                } else {
                    showToast("人证比对失败: " + respInfo, Toast.LENGTH_LONG);
                }
                intent.putExtra("respCode", respCode);
                intent.putExtra("respInfo", respInfo);
                // Uses the server's queryId when it is non-empty, otherwise the locally generated
                // requestId.
                intent.putExtra("queryId", TextUtils.isEmpty(queryId) ? requestId : queryId);
                FaceRecLivenessExpActivity.this.setResult(Activity.RESULT_OK, intent);
                FaceRecLivenessExpActivity.this.finish();
            }
        });

    }

    private void showToast(String content, int showTime) {
        // From API level R, a text toast's getView() returns null, so the enlarged-text path below
        // is only tried on older versions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Toast.makeText(this, content, showTime).show();
        }else {
            // If the default toast view is not a LinearLayout with a TextView as its first child,
            // the exception is printed and no toast is shown.
            try {
                Toast toast = Toast.makeText(this, content, showTime);
                LinearLayout linearLayout = (LinearLayout) toast.getView();
                TextView messageTextView = (TextView) linearLayout.getChildAt(0);
                messageTextView.setTextSize(20);
                messageTextView.setText(content);
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showConfirmDialog(String title, String message, NormalDialogCallBack callBack) {
        DialogHelper.showNormalDialog(this, title, message, getString(R.string.again), getString(R.string.cancel),
                false, callBack);
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            // Dismisses only while the dialog is showing and the activity is not finishing. The
            // reference is dropped either way, so a later call does nothing.
            if (loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    private void showLoadingDialog(String message) {
        // Closing any earlier dialog first means at most one loading dialog is referenced.
        dismissLoadingDialog();
        loadingDialog = new LoadingDialog(this, message, false, 1);
        loadingDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
