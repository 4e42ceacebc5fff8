/*
 * Feeds QrCaptureActivity a frame as a PNG file named in the intent's data URI and checks what it
 * hands back. A frame holding a generated code finishes the activity with RESULT_OK and the text
 * in the CameraScan result extra. A blank frame leaves the activity open with a "QR code not
 * recognised" toast.
 */
package com.zenvavia.jmsmk.module.qr.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.king.zxing.CameraScan;
import com.zenvavia.jmsmk.testing.TestSupport;
import com.zenvavia.jmsmk.util.QrCreateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 取景帧（图片）里的二维码被识别，文字按 CameraScan 的约定交回；没有二维码的帧不交回结果
 */
@RunWith(RobolectricTestRunner.class)
public class QrCaptureActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    private QrCaptureActivity scan(Bitmap frame) throws IOException {
        // Every scan overwrites the same cache file; each test makes only one scan, so there is no
        // clash.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "frame.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 has no effect for PNG, which is lossless, so the decoded frame keeps
            // every pixel of the code.
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file's URI is set as the intent data; the activity reads its frame from there.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrCaptureActivity.class).setData(Uri.fromFile(file));
        return Robolectric.buildActivity(QrCaptureActivity.class, intent).setup().get();
    }

    @Test
    public void qrCodeInFrameIsHandedBack() throws IOException {
        String text = "https://qr.95516.com/00010000/01234567890123";
        // QrCreateUtil encodes the text as a 300-pixel code, so the scan is a round trip of the
        // same string.
        QrCaptureActivity activity = scan(QrCreateUtil.encodeAsBitmap(text, 300));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // parseScanResult reads the text back under CameraScan's extra convention, the one callers
        // of the scanner rely on.
        assertEquals(text, CameraScan.parseScanResult(shadowOf(activity).getResultIntent()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void frameWithoutQrCodeGivesNoResult() throws IOException {
        // A new 300 × 300 ARGB bitmap is fully transparent and holds no code.
        QrCaptureActivity activity = scan(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        assertFalse(activity.isFinishing());
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
    }
}
