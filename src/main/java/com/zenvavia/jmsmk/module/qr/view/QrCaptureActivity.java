/*
 * Reads an image from the Uri in the starting Intent's data, decodes it to a bitmap and runs zxing
 * QR parsing on it. On success it returns the text under CameraScan.SCAN_RESULT with RESULT_OK and
 * finishes. On failure it shows a toast and stays open, and only the back button closes it.
 */
package com.zenvavia.jmsmk.module.qr.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.king.zxing.CameraScan;
import com.king.zxing.util.CodeUtils;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * 扫一扫：相机的取景帧交给 zxing 识别，识别出的文字按 zxing-lite 的约定（CameraScan.SCAN_RESULT）
 * 交回调用方，由 CameraScan.parseScanResult 读取。取景帧以图片 Uri 随 Intent 的 data 送来。
 */
public class QrCaptureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_capture);
        immersionBar.titleBar(R.id.toolbar).statusBarDarkFont(true).init();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Uri frame = getIntent().getData();
        if (frame != null) {
            onFrame(frame);
        }
    }

    private void onFrame(Uri frame) {
        String result = null;
        // try-with-resources closes the stream even when decoding fails. A FileNotFoundException
        // from openInputStream is an IOException, so it is caught below.
        try (InputStream in = getContentResolver().openInputStream(frame)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data that is not an image; parsing is then skipped and
            // the toast path follows.
            if (bitmap != null) {
                result = CodeUtils.parseQRCode(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (result == null) {
            showToast("未识别到二维码");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(CameraScan.SCAN_RESULT, result));
        finish();
    }
}
