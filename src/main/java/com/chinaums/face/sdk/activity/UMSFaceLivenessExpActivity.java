/*
 * Liveness screen built on the SDK's FaceLivenessActivity that turns a finished capture into an
 * identity check. onCreate reads realName and idCardNo from the launching intent. On an OK
 * completion, the highest-scored image from the normal-back map is processed to base64 and sent
 * through UmsFaceApi with a fresh serial number. The verify callback hides the loading dialog,
 * shows a toast and returns respCode, respInfo and queryId with RESULT_OK before finishing. A
 * timeout or a missing image shows a toast and finishes without setting a result.
 */
package com.chinaums.face.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import u7.R;

import v7.UmsFaceApi;

import x7.VerifyCallback;

import z7.DialogUtil;
import z7.ImageUtil;

/**
 * 活体检测示例
 */
public class UMSFaceLivenessExpActivity extends FaceLivenessActivity {
    /**
     * Only one dialog is kept: showLoading dismisses any previous one before creating another.
     */
    public DialogUtil.LoadingDialog loadingDialog;

    // 实名认证信息
    public String realName = "";
    public String idCardNo = "";
    /**
     * Regenerated for each verify request and used as the queryId fallback in the result.
     */
    public String serialNo = "";

    /**
     * An empty message returns a new Toast that is never shown. Otherwise the text is enlarged to
     * 20 when the toast's view is a LinearLayout whose first child is the text view. If makeText
     * throws, the exception is printed and null is returned.
     */
    private Toast makeToast(String msg, int time) {
        if (TextUtils.isEmpty(msg)) {
            return new Toast(this);
        }
        Toast toast = null;
        try {
            toast = Toast.makeText(this, msg, time);
            if (toast.getView() instanceof LinearLayout) {
                TextView view = (TextView) ((LinearLayout) toast.getView()).getChildAt(0);
                view.setTextSize(20);
                view.setText(msg);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toast;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取第三方入参姓名、身份证号
        if (getIntent().getExtras() != null) {
            // Missing keys give empty strings; with no extras at all the fields keep their ""
            // initial values.
            realName = getIntent().getExtras().getString("realName", "");
            idCardNo = getIntent().getExtras().getString("idCardNo", "");
        }

    }

    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
            HashMap<String, ImageInfo> base64ImageMap, HashMap<String, ImageInfo> base64ImageMapBackNormal, int progress) {
        super.onLivenessCompletion(status, message, base64ImageMap, base64ImageMapBackNormal, progress);

        switch (status) {
            case OK:
                // 发送服务器获取活体检测结果
                if (mIsCompletion) {
                    String base64 = getBestImageBase64(base64ImageMap, base64ImageMapBackNormal);
                    // An empty result happens when the normal-back image map is null or empty,
                    // because only that map supplies the returned image.
                    if (!TextUtils.isEmpty(base64)) {
                        requestVerify(base64);
                    } else {
                        Toast.makeText(this, "人脸获取错误", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
                break;
            case DetectRemindCodeTimeout:
                // The background view is made visible before the timeout toast and finish.
                if (mViewBg != null) {
                    mViewBg.setVisibility(View.VISIBLE);
                }
                Toast.makeText(this, "采集超时", Toast.LENGTH_LONG).show();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 请求验证
     * @param base64
     */
    private void requestVerify(String base64) {
        // Shows the connecting message; any dialog still showing is replaced rather than stacked.
        showLoading(getString(R.string.connect_internet));

        SimpleDateFormat sdf =new SimpleDateFormat("yyyyMMddHHmmss");
        // Format is merchantId, a hyphen, the UUID with its hyphens removed (32 hex characters), a
        // hyphen, then a 14-digit local timestamp; for merchant M1 that is "M1-<32 hex>-<14
        // digits>".
        serialNo = UmsFaceApi.merchantId + "-" + UUID.randomUUID().toString().replaceAll("\\-", "") + "-" + sdf.format(new Date());

        UmsFaceApi.getInstance().verify(UmsFaceApi.merchantId,
                realName, idCardNo, serialNo, base64, new VerifyCallback() {
            @Override
            public void onVerifyResult(String respCode, String respInfo, String merId, String resultStr, String queryId) {
                    hideLoadingDialog();

                    // Only "0000" counts as success, but both branches return RESULT_OK, so the
                    // caller has to read respCode to tell the outcomes apart.
                    if ("0000".equals(respCode)) {
                        makeToast("人脸比对成功", Toast.LENGTH_LONG);
                    } else {
                        makeToast("人证比对失败: " + respInfo, Toast.LENGTH_LONG);
                    }

                    Intent intent = new Intent();
                    intent.putExtra("respCode", respCode);
                    intent.putExtra("respInfo", respInfo);
                    // When the service returns no queryId, the locally built serialNo is returned
                    // so the caller still has an identifier for the request.
                    intent.putExtra("queryId", TextUtils.isEmpty(queryId) ? serialNo : queryId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
    }

    /**
     * Returns the processed base64 of the normal-back entry whose key has the largest third
     * underscore-separated field as a float, or null when that map is null or empty. Every key
     * must have at least three underscore parts with a parsable number third, or the sort throws.
     * Example: keys "x_y_0.8" and "x_y_0.95" pick the 0.95 image.
     */
    private String getBestImageBase64(HashMap<String, ImageInfo> bestImageMap, HashMap<String, ImageInfo> imageMapBackNormal) {

        String bestImage = null;
        // 获取大图列表
        if (bestImageMap != null && bestImageMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> infoBestMapping = new ArrayList<Map.Entry<String, ImageInfo>>(
                    bestImageMap.entrySet());

            Collections.sort(infoBestMapping, new Comparator<Map.Entry<String, ImageInfo>>() {
                // 降序排列
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    // 转换成float类型，最大数在最前面
                    Float float1 = Float.valueOf(o1.getKey().split("_")[2]);
                    Float float2 = Float.valueOf(o2.getKey().split("_")[2]);
                    // The arguments are reversed against natural order, so the list is sorted in
                    // descending order and the highest score comes first.
                    return float2.compareTo(float1);
                }
            });
        }

        if (imageMapBackNormal != null && imageMapBackNormal.size() > 0) {
            List<Map.Entry<String, ImageInfo>> infoNormalMapping = new ArrayList<Map.Entry<String, ImageInfo>>(
                    imageMapBackNormal.entrySet());

            Collections.sort(infoNormalMapping, new Comparator<Map.Entry<String, ImageInfo>>() {
                // 降序排列
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    // 转换成float类型，最大数在最前面
                    Float float1 = Float.valueOf(o1.getKey().split("_")[2]);
                    Float float2 = Float.valueOf(o2.getKey().split("_")[2]);
                    return float2.compareTo(float1);
                }
            });

            // After the descending sort, index 0 holds the highest-scored image; the map was
            // checked as non-empty above.
            Map.Entry<String, ImageInfo> imgNormalEntry = infoNormalMapping.get(0);
            ImageInfo bestImgInfo = imgNormalEntry.getValue();
            bestImage = ImageUtil.process(bestImgInfo.getBase64());
        }

        return bestImage;
    }

    /**
     * 加载窗
     */
    private void showLoading(String msg) {
        hideLoadingDialog();
        loadingDialog = new DialogUtil.LoadingDialog(this, msg, false, 1);
        loadingDialog.show();
    }

    private void hideLoadingDialog() {
        // Dismissing is skipped while the activity is finishing, but the reference is cleared in
        // every case so a later showLoading starts fresh.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public void finish() {
        super.finish();
    }
}
