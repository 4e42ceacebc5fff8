/*
 * Fetches an image over HTTP into a Bitmap, and shrinks a Bitmap to a small thumbnail. The two can
 * be chained, with the fetched image recycled once the thumbnail exists.
 */
package com.zenvavia.jmsmk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具
 */
public class BitmapUtil {

    // 缩略图长边（像素），微信分享缩略图须小于32KB
    private static final int THUMB_SIZE = 100;

    /**
     * 下载网络图片，须在子线程调用；失败返回null
     */
    public static Bitmap getBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream is = conn.getInputStream()) {
                // decodeStream returns null for data it cannot decode, so a null result means
                // either a failed request or a body that is not an image.
                return BitmapFactory.decodeStream(is);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 等比缩放为长边 THUMB_SIZE 的缩略图；needRecycle 时回收原图
     */
    public static Bitmap createBitmapThumbnail(Bitmap bitmap, boolean needRecycle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: 400×300 gives a scale of 0.25 and a 100×75 thumbnail. Images smaller than 100
        // are enlarged, because the scale is then above 1.
        float scale = (float) THUMB_SIZE / Math.max(width, height);
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        // createScaledBitmap may return the same object when the size does not change. Recycling
        // it then would destroy the returned thumbnail.
        if (needRecycle && thumb != bitmap) {
            bitmap.recycle();
        }
        return thumb;
    }
}
