/*
 * Turns a Base64 image into a JPEG Base64 string estimated under 30 KB by lowering quality step by
 * step, and probes whether the default camera can be opened and configured.
 */
package com.chinaums.face.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class ImageUtil {
    public static String compressImage(String imageBase64) {
        byte[] decode = Base64.decode(imageBase64, Base64.DEFAULT);
        // If the bytes are not a decodable image, bitmap is null and the compress call below
        // throws.
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        String originString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        // Estimates the decoded byte count as three quarters of the Base64 length, since every 4
        // characters carry 3 bytes: 80000 characters give 80000 - 2*10000 = 60000 bytes, 58 KB, so
        // the loop runs.
        int originSize = originString.length() - 2 * (originString.length() / 8);
        int options = 100;
        // Recompresses until the estimate drops under 30 KB or quality reaches 0. Quality starts at 100
        // and falls by 10 each pass.
        while ( 30 <= (originSize / 1024) && options >= 0 ) {
            Log.d("SignUtil-compressImage", "options: " + options);
            byteArrayOutputStream.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, byteArrayOutputStream);//这里压缩options%，把压缩后的数据存放到baos中
            originString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            originSize = originString.length() - 2 * (originString.length() / 8);
            options -= 10;//每次都减少10
        }
        Log.d("SignUtil-compressImage", "image size: " + originSize / 1024);
        // Once quality 0 has been tried, options is -10 and the last result is returned even if it
        // is still 30 KB or more.
        return originString;
    }

    /**
     * 当前是否可用摄像头
     */
    public static boolean isCameraAvailable() {
        Camera camera = null;
        boolean available = true;

        try {
            camera = Camera.open();
            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);
        } catch (RuntimeException e) {
            // 摄像头不可用
            available = false;
        }
        // Camera.open() returns null when the device has no back-facing camera, which reaches this
        // false branch without an exception.
        if (camera == null) {
            return false;
        }
        // 释放
        camera.release();
        return available;
    }

}
