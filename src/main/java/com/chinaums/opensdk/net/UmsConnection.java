/*
 * Sends an open-platform request over HTTP on a new background thread and delivers the outcome
 * through IRequestCallback on the main thread. doServerRequest builds the URL from serverUrl, or
 * else the manager's platform address, plus the action code; it optionally shows the loading
 * widget and starts the thread. send does the POST, parses the reply and returns a Runnable
 * holding the matching callback, which is posted to the main looper after the widget is hidden.
 * Gson parses the reply twice: once as NormalBaseResponse to read the code, then as the requested
 * response class.
 */
package com.chinaums.opensdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chinaums.opensdk.manager.OpenNetManager;
import com.chinaums.opensdk.net.action.model.ExternalSession;
import com.chinaums.opensdk.net.base.BaseRequest;
import com.chinaums.opensdk.net.base.BaseResponse;
import com.chinaums.opensdk.net.base.IRequestCallback;
import com.chinaums.opensdk.net.base.NormalBaseResponse;
import com.chinaums.opensdk.util.UmsLog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 开放平台请求：报文(JSON)以 POST 发往 平台地址/接口标识，应答在主线程回调
 */
public class UmsConnection {

    private static final String SUCCESS_CODE = "0000";

    /**
     * 平台地址；设置后取代 OpenNetManager 按环境给出的地址
     */
    public static String serverUrl;

    /**
     * Bound to the main looper, so every callback and every hideLoading runs on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param appId       接入方标识，随请求头上送
     * @param session     外部session，人脸接口不使用
     * @param showLoading 是否显示 OpenNetManager 的等待框
     */
    public static void doServerRequest(final Context context, final String appId, final BaseRequest request,
                                       ExternalSession session, final Timeout timeout,
                                       final Class<? extends BaseResponse> responseClass, final boolean showLoading,
                                       final IRequestCallback callback) {
        final OpenNetManager manager = OpenNetManager.getInstance();
        // Example: with base B and action face-recognition/query/v2 the URL is
        // B/face-recognition/query/v2; no slash is trimmed, so a base ending in a slash yields a
        // double slash.
        final String url = (serverUrl != null ? serverUrl : manager.getOpenPlatformUrl()) + "/" + request.getActionCode();
        // showLoading and hideLoading always come in pairs, because hiding checks the same final
        // flag.
        if (showLoading) {
            manager.getDialogWidget().showLoading(context);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // I/O and JSON parse failures are caught inside send and come back as Runnables,
                // so the posted step still has a callback to run.
                final Runnable result = send(context, url, appId, manager.getUserAgent(), request, timeout, responseClass, callback);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The wait indicator is hidden before the callback runs, for every outcome
                        // including timeouts.
                        if (showLoading) {
                            manager.getDialogWidget().hideLoading(context);
                        }
                        result.run();
                    }
                });
            }
        }).start();
    }

    /**
     * 发送请求，返回要在主线程执行的回调
     */
    private static Runnable send(final Context context, String url, String appId, String userAgent, BaseRequest request,
                                 Timeout timeout, Class<? extends BaseResponse> responseClass, final IRequestCallback callback) {
        Gson gson = new Gson();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // The same value bounds the connect step and each read; for example, NORMAL allows
            // 30000 ms for each.
            conn.setConnectTimeout(timeout.millis);
            conn.setReadTimeout(timeout.millis);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // A null appId is sent as an empty header rather than left out.
            conn.setRequestProperty("appId", appId == null ? "" : appId);
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            // try-with-resources closes the stream after the Gson JSON of the request is written,
            // so the body is complete before the response code is read.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            final int status = conn.getResponseCode();
            // Statuses of 400 and above read the error stream; read turns a null stream into an
            // empty body, which Gson parses to null and which therefore takes the network-error
            // path.
            String body = read(status < 400 ? conn.getInputStream() : conn.getErrorStream());
            conn.disconnect();
            final NormalBaseResponse head = gson.fromJson(body, NormalBaseResponse.class);
            // Any status other than 200 is a network error even when the body carries a code: HTTP
            // 406 with errCode 1000 reaches onNetError with 1000 and 406, and a 200 with an empty
            // body also lands here.
            if (status != HttpURLConnection.HTTP_OK || head == null) {
                return new Runnable() {
                    public void run() {
                        callback.onNetError(context, head == null ? "" : head.errCode, head == null ? "" : head.errInfo, status);
                    }
                };
            }
            // Parsed a second time into the caller's class so that action-specific fields such as
            // a token are filled; _rawJson is transient, so Gson skips it and it is set here.
            final BaseResponse response = gson.fromJson(body, responseClass);
            response._rawJson = body;
            return new Runnable() {
                public void run() {
                    // The decision uses the code from the first parse, so the response class only
                    // needs the fields of its own action.
                    if (SUCCESS_CODE.equals(head.errCode)) {
                        callback.onSuccess(context, response);
                    } else {
                        callback.onError(context, head.errCode, head.errInfo, response);
                    }
                }
            };
        } catch (SocketTimeoutException e) {
            return new Runnable() {
                public void run() {
                    callback.onTimeout(context);
                }
            };
        } catch (IOException | JsonParseException e) {
            UmsLog.e(url, e);
            return new Runnable() {
                public void run() {
                    callback.onNetError(context, "", "", 0);
                }
            };
        }
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream returns null when there is no error body, and that case is mapped to an
        // empty string here.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // Bytes are decoded as UTF-8 only after the whole body is buffered, so multi-byte
        // characters split across 4096-byte reads stay intact.
        in.close();
        return out.toString("UTF-8");
    }
}
