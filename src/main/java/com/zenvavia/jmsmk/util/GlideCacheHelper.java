/*
 * Reports and clears Glide's image caches through one shared instance. getCacheSize adds up the
 * files under Glide's disk cache directory recursively and formats the total with 1024-based
 * units. clearImageAllCache empties the disk cache on the calling thread and posts the memory
 * clear to the main thread, because Glide requires each on that thread.
 */
package com.zenvavia.jmsmk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * Glide图片缓存的大小与清理
 */
public class GlideCacheHelper {

    private static final GlideCacheHelper instance = new GlideCacheHelper();

    private GlideCacheHelper() {
    }

    public static GlideCacheHelper getInstance() {
        return instance;
    }

    /**
     * 磁盘缓存大小，如 "1.25MB"；读磁盘，须在子线程调用
     */
    public String getCacheSize(Context context) {
        double size = folderSize(Glide.getPhotoCacheDir(context));
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // The unit stops at GB, so larger totals show as values such as 2048.00GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Example: 1,310,720 bytes divides once to 1280 and twice to 1.25, giving "1.25MB". Totals
        // under 1024 bytes show whole bytes, such as "512B".
        return unit == 0 ? (long) size + units[0] : String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    /**
     * 清除磁盘缓存（当前线程，须为子线程）及内存缓存（主线程）
     */
    public void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context);
        glide.clearDiskCache();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                glide.clearMemory();
            }
        });
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when a directory cannot be read, and that directory then counts
        // as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
