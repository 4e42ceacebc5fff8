/*
 * Downloads a package file in a started service and drives one notification through the whole
 * process: progress while streaming, then either failure or a tap-to-install state. onStartCommand
 * reads the url, notificationId and name extras and runs download on a new thread. download
 * prepares the notification, picks an app-specific directory and streams the response to name.apk
 * while updating the percentage. On success it both posts an install notification and starts the
 * installer directly. Every update reuses the same builder and notification id, so each post
 * replaces the previous state.
 */
package com.zenvavia.jmsmk.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.zenvavia.jmsmk.Const;
import com.zenvavia.jmsmk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：下载安装包（通知栏显示进度），下载完成后调起安装
 * extras: url 安装包地址, notificationId 通知id, name 通知标题（应用名）
 */
public class VersionUpdateService extends Service {

    /**
     * Channel id for Android 8.0 and later. Creating a channel that already exists does not add a
     * second one.
     */
    private static final String CHANNEL_ID = "version_update";

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started and never bound, so it offers no binder.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent.getStringExtra("url");
        final int notificationId = intent.getIntExtra("notificationId", 0);
        final String name = intent.getStringExtra("name");
        // onStartCommand runs on the main thread, so the network and file work is moved to a new
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, notificationId, name);
                // stopSelf(startId) stops the service only if this was the latest start request,
                // so an overlapping download keeps the service alive.
                stopSelf(startId);
            }
        }).start();
        // If the process is killed during a download, the service is not restarted and that
        // download is dropped.
        return START_NOT_STICKY;
    }

    private void download(String url, int notificationId, String name) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 and later require a channel. Low importance shows progress without
            // sound.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
        // setOnlyAlertOnce keeps the many progress updates from alerting each time.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(name)
                .setContentText("正在下载")
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        manager.notify(notificationId, builder.build());

        // getExternalFilesDir returns null when shared storage is unavailable. The internal cache
        // directory is used in that case.
        File base = getExternalFilesDir(null);
        if (base == null) {
            base = getCacheDir();
        }
        File dir = new File(base, Const.FolderPath.VERSION_FILE_DOWNLOAD_DIR);
        dir.mkdirs();
        // The file name comes from the name extra, so a later download with the same name
        // overwrites the earlier file.
        File apkFile = new File(dir, name + ".apk");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // getContentLength returns -1 when the length is unknown. total is then not positive,
            // and percent stays 0 for the whole download.
            long total = conn.getContentLength();
            try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(apkFile)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = 0;
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                    done += len;
                    // Example: done 4,200,000 of total 8,400,000 gives 50. The product is computed
                    // as a long, so large files do not overflow int.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // A notification is posted only when the whole percentage changes, so about
                    // 100 updates are sent at most, whatever the number of chunks.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        manager.notify(notificationId, builder.setProgress(100, percent, false)
                                .setContentText("正在下载 " + percent + "%").build());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A maximum of 0 removes the progress bar. Returning here skips the install step.
            manager.notify(notificationId, builder.setProgress(0, 0, false).setContentText("下载失败").build());
            return;
        } finally {
            if (conn != null) {
                // Runs on both success and failure, after try-with-resources has closed the
                // streams.
                conn.disconnect();
            }
        }

        // 交给系统安装器；同时留一条点击即安装的通知
        Intent install = new Intent(Intent.ACTION_VIEW);
        // On newer Android a file URI cannot be handed to another app, so the file is shared
        // through a FileProvider content URI.
        install.setDataAndType(FileProvider.getUriForFile(this, Const.AUTHORITY, apkFile),
                "application/vnd.android.package-archive");
        // NEW_TASK is needed because a service has no activity task. The read grant lets the
        // installer open the content URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // notificationId doubles as the request code, so each download keeps its own
        // PendingIntent. From Android 12 a mutability flag must be given.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, install,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // AutoCancel removes the notification once it is tapped.
        manager.notify(notificationId, builder.setProgress(0, 0, false).setContentText("下载完成，点击安装")
                .setContentIntent(pendingIntent).setAutoCancel(true).build());
        // Newer Android may refuse activity starts from the background. The notification above
        // still offers the same intent in that case.
        startActivity(install);
    }
}
