// Stand-in for the Baidu face SDK's liveness screen (com.baidu.idl.face.platform.ui), which is not
// served: no camera and no vendor liveness here. The screen waits; detection completes only when a
// test calls completeWithBlankImage(), which hands one fixed-size blank image to onLivenessCompletion.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class FaceLivenessActivity extends Activity {
    protected static final String TAG = "FaceLivenessActivity";
    /**
     * 检测已完成：为 true 时不再检测
     */
    protected volatile boolean mIsCompletion = false;
    /**
     * 预览遮罩
     */
    protected View mViewBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        mViewBg = new View(this);
        mViewBg.setBackgroundColor(Color.BLACK);
        mViewBg.setVisibility(View.GONE);
        root.addView(mViewBg, new FrameLayout.LayoutParams(-1, -1));
        setContentView(root);
    }

    /**
     * 检测结束：成功时标记完成
     */
    public void onLivenessCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap, int currentLiveness) {
        if (status == FaceStatusNewEnum.OK) {
            mIsCompletion = true;
        }
    }

    /**
     * Only clears the flag; no detector runs here to restart, unlike the SDK's screen.
     */
    public void restartDetect() {
        mIsCompletion = false;
    }

    /**
     * 测试用：检测交出的图片，480x640 的白色 JPEG（Base64）
     */
    public static String blankImage() {
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 测试用：以 blankImage() 完成检测（已完成时不做任何事）
     */
    public void completeWithBlankImage() {
        if (mIsCompletion) {
            return;
        }
        HashMap<String, ImageInfo> images = new HashMap<>();
        images.put("bestImage_0_1.0", new ImageInfo(blankImage()));
        onLivenessCompletion(FaceStatusNewEnum.OK, "OK", images, images,
                FaceSDKManager.getInstance().getFaceConfig().getLivenessTypeList().size());
    }
}
