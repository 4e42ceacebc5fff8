/*
 * Downloads one URL into a fixed file on a background thread and reports start, progress and
 * outcome through the callback on the main thread. doInBackground records any failure text in
 * error and returns null. onPostExecute then chooses onFailed or onSucceed by whether the result
 * is null.
 */
package cn.com.brivotia.mobile.android.net;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载: execute(host, path, 信任证书Base64), 把响应写入文件并回调进度
 */
public class FileDownloadAsyncTask extends AsyncTask<String, Integer, File> {

    private final File saveFile;
    private final NetworkInterface.NetworkDownloadCallback callback;
    private String error;

    public FileDownloadAsyncTask(File saveFile, NetworkInterface.NetworkDownloadCallback callback) {
        this.saveFile = saveFile;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected File doInBackground(String... params) {
        try {
            // The URL is host plus path; a null third argument passes no extra trust certificates.
            HttpURLConnection conn = InfosecHttpsURLConnection.open(new URL(params[0].concat(params[1])), params[2] == null ? null : new String[]{params[2]});
            if (HttpURLConnection.HTTP_OK != conn.getResponseCode()) {
                error = "服务器返回错误的响应码:" + conn.getResponseCode();
                return null;
            }
            // The content length is -1 when the server does not send it, and the callback receives
            // that value as the total.
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(saveFile);
            try {
                byte[] buffer = new byte[8192];
                int progress = 0;
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    progress += read;
                    // Progress counts cumulative bytes: for a 20000-byte body read in full
                    // 8192-byte chunks, the reports are 8192, 16384 and 20000, though a read may
                    // return fewer bytes.
                    publishProgress(total, progress);
                }
            } finally {
                out.close();
                in.close();
            }
            return saveFile;
        } catch (Exception e) {
            error = e.toString();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        callback.onProgress(values[0], values[1]);
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            callback.onFailed(error);
        } else {
            callback.onSucceed(file);
        }
    }
}
