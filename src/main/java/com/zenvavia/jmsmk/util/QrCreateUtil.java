/*
 * Encodes text as a square QR bitmap.
 */
package com.zenvavia.jmsmk.util;

import android.graphics.Bitmap;

import com.google.zxing.EncodeHintType;
import com.king.zxing.util.CodeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片（zxing-lite 的 CodeUtils）
 */
public class QrCreateUtil {

    /**
     * 把内容编码成 size×size 的黑白二维码（UTF-8，边距1，默认纠错级别）；编码失败返回null
     */
    public static Bitmap encodeAsBitmap(String content, int size) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        // No logo is passed, so nothing is drawn over the code and the 0 ratio has no effect.
        return CodeUtils.createQRCode(content, size, null, 0, hints);
    }
}
