/*
 * Uploads a file and optional text fields as one multipart/form-data POST on a background thread
 * and returns the response body as text. doInBackground puts every text part and the file part's
 * header into one string, streams the file after it, and then writes the closing boundary. The
 * response is read only when the status is 200. The error field carries the failure text, and a
 * null result sends onPostExecute to onFailed.
 */
package cn.com.brivotia.mobile.android.net;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * 文件上传: execute(url, 文件字段名, 信任证书Base64), 以 multipart/form-data 提交参数与文件, 回调响应文本
 */
public class FileUploadAsyncTask extends AsyncTask<String, Integer, String> {

    private final File file;
    private final Map<String, String> params;
    private final NetworkInterface.NetworkUploadCallback callback;
    private String error;

    public FileUploadAsyncTask(File file, Map<String, String> params, NetworkInterface.NetworkUploadCallback callback) {
        this.file = file;
        this.params = params;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected String doInBackground(String... args) {
        // A random UUID boundary keeps the delimiter distinct from the field and file content.
        String boundary = UUID.randomUUID().toString();
        try {
            // args[0] is the complete URL, args[1] the form field name for the file, and args[2]
            // an optional trust certificate.
            HttpURLConnection conn = InfosecHttpsURLConnection.open(new URL(args[0]), args[2] == null ? null : new String[]{args[2]});
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            StringBuilder head = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each field becomes its own part: the delimiter, a Content-Disposition line
                    // with the key, a blank line, then the value and a CRLF.
                    head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(entry.getKey())
                            .append("\"\r\n\r\n").append(entry.getValue()).append("\r\n");
                }
            }
            head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(args[1])
                    .append("\"; filename=\"").append(file.getName()).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            OutputStream out = conn.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            try {
                int progress = 0;
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    progress += read;
                    // The total is the file size every time, so the callback sees progress rise
                    // toward it.
                    publishProgress((int) file.length(), progress);
                }
            } finally {
                in.close();
            }
            // The CRLF ends the file content, and the trailing two dashes close the multipart
            // body.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            if (HttpURLConnection.HTTP_OK != conn.getResponseCode()) {
                error = "服务器返回错误的响应码:" + conn.getResponseCode();
                return null;
            }
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            InputStream responseIn = conn.getInputStream();
            // The file buffer is reused to collect the response.
            for (int read; (read = responseIn.read(buffer)) != -1; ) {
                response.write(buffer, 0, read);
            }
            return response.toString("UTF-8");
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
    protected void onPostExecute(String response) {
        if (response == null) {
            callback.onFailed(error);
        } else {
            callback.onSucceed(response);
        }
    }
}
