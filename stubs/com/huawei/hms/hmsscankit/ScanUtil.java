/*
 * Stand-in for Huawei Scan Kit's barcode builder (com.huawei.hms.hmsscankit.ScanUtil), a vendor SDK
 * the registry doesn't serve: encodes the content as a QR code with zxing core and draws it into a
 * Bitmap of the asked size (at least one pixel per module).
 */
package com.huawei.hms.hmsscankit;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;

import java.util.HashMap;
import java.util.Map;

public class ScanUtil {

    /**
     * @param type the Scan Kit barcode type; the app only draws QR codes, and so does this stand-in
     */
    public static Bitmap buildBitmap(String content, int type, int width, int height, HmsBuildBitmapOption options)
            throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, options.bitmapMargin);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? options.bitmapColor : options.bitmapBackgroundColor;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
