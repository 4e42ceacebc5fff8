/*
 * Static wrapper around one shared CustomAsyncHttpClient that attaches the app's access code and
 * stored tokens as headers, signs GET and DELETE requests, and turns the library's byte-array
 * callbacks into strings for HttpResponseCallback. Each call writes headers, and sometimes timeout
 * and retry settings, onto the shared client and then starts an asynchronous request. Success
 * bodies are decoded as UTF-8 and passed through interceptRespContent, which can force a local
 * logout, before the caller sees them. Failure bodies are shortened to a fixed message when they
 * are long. Headers, timeout and retries live on the one client, so each call's settings carry
 * over to later calls that do not set them.
 */
package com.zenvavia.jmsmk.net.http;

import android.content.Context;
import android.text.TextUtils;

import com.zenvavia.jmsmk.eventbus.LogoutSucEvent;
import com.zenvavia.jmsmk.module.tool.LoginStatusMgr;
import com.zenvavia.jmsmk.util.Md5Util;
import com.zenvavia.jmsmk.util.NewSignUtil;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestHttpClient {

    /**
     * Sent as the ngAccessCode header on every path that adds auth headers. It is also the first
     * piece of the string hashed into the sign header.
     */
    private static final String NG_ACCESS_CODE = "YOUR_NG_ACCESS_CODE";

    /**
     * Shared by every method and thread. Headers added with addHeader, the timeout and the retry
     * count stay on this object, so one call's settings also reach later requests, including ones
     * that set nothing themselves.
     */
    private static CustomAsyncHttpClient client = new CustomAsyncHttpClient();

    /**
     * Returns the shared client itself, so headers or timeouts changed through it affect every
     * request this class sends.
     */
    public static AsyncHttpClient getClient(){
        return client;
    }

    /**
     * Signed GET with a 10-second timeout; see the four-argument overload.
     */
    public static void get(String url, Map<String, String> params, HttpResponseCallback httpResponseCallback) {
        get(url, params, httpResponseCallback, 10);
    }

    /**
     * Stores auth headers on the shared client, builds sign, timestamp and tradeNo headers for
     * this request only, copies params into the query, and reports through the callback.
     * timeoutSec is multiplied by 1000, so values above 2147483 overflow int.
     */
    public static void get(String url, Map<String, String> params, final HttpResponseCallback httpResponseCallback, int timeoutSec) {
        // The client keeps its headers keyed by name, so adding ngAccessCode or a token again
        // replaces the earlier value rather than sending it twice.
        client.addHeader("ngAccessCode", NG_ACCESS_CODE);
        String accessToken = SecureSharedPreferences.getString("ngAccessToken");
        String refreshToken = SecureSharedPreferences.getString("ngRefreshToken");
        // A token is added only when non-empty; TextUtils.isEmpty treats null and "" alike.
        if (!TextUtils.isEmpty(accessToken)) {
            client.addHeader("ngAccessToken", accessToken);
        }

        if (!TextUtils.isEmpty(refreshToken)) {
            client.addHeader("ng_refresh_token", refreshToken);
        }

        String sig = "";

        // With null params, sig stays empty and the sign covers only the code, timestamp and
        // tradeNo. An empty map is still passed to createNewSign.
        if (params != null) {
            sig = NewSignUtil.createNewSign(params);
        }
        String timestamp = System.currentTimeMillis() + "";
        // Multiplication binds before concatenation, so one of 0, 100, ..., 900 is appended to the
        // millisecond clock: clock 12345 and nextInt 7 give "12345700". The clock is read again
        // here, so it can differ from timestamp by a millisecond.
        String tradeNo = System.currentTimeMillis() + "" + new Random().nextInt(10) * 100;
        // Access code, timestamp, tradeNo and sig are joined with no separators before hashing.
        // Lowercasing gives the header a single case whatever case Md5Util returns.
        String sign = Md5Util.string2MD5(NG_ACCESS_CODE + timestamp + tradeNo + sig).toLowerCase();
        // Sent with this request only: the client's shared headers are read when a request runs, so
        // requests started together would otherwise go out with one another's sign.
        Header[] signHeaders = {new BasicHeader("sign", sign), new BasicHeader("timestamp", timestamp), new BasicHeader("tradeNo", tradeNo)};
        // Each map entry becomes a query parameter; a null or empty map sends none.
        RequestParams requestParams = new RequestParams();
        if (params != null && params.size() > 0) {
            Set<Map.Entry<String, String>> entry = params.entrySet();
            for (Map.Entry<String, String> next : entry) {
                requestParams.put(next.getKey(), next.getValue());
            }
        }
        // The timeout is set on the shared client, so it also governs later requests from methods
        // that set none, such as delete and getWithHead.
        client.setTimeout(timeoutSec * 1000);
        // A null Context leaves the request out of the library's per-Context tracking, so
        // cancelRequests(context) cannot reach it. signHeaders go out alongside the client's
        // shared headers.
        client.get(null, url, signHeaders, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // With no callback the response is dropped entirely, including the
                // interceptRespContent check, so a 1020 code causes no logout on this path.
                if (httpResponseCallback == null) {
                    return;
                }

                String content = null;
                // A null body skips decoding and interceptRespContent, and the callback receives
                // null.
                if (bytes == null) {
                    httpResponseCallback.onSuccess(content);
                    return;
                }
                // UTF-8 is always supported by the JVM, so the catch is not expected to run; if it
                // did, content would stay null.
                try {
                    content = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Runs before the caller's onSuccess, so when the body forces a logout, the
                // account data is already cleared and LogoutSucEvent posted by the time the caller
                // sees the content.
                interceptRespContent(content);
                httpResponseCallback.onSuccess(content);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (httpResponseCallback == null) {
                    return;
                }

                // Default message when the server sent no body; it also stands in for long bodies
                // below.
                String content = "网络异常，请稍后重试";
                if (bytes == null) {
                    httpResponseCallback.onFailure(content, throwable);
                    return;
                }
                try {
                    content = new String(bytes, "UTF-8");
                    // Bodies longer than 120 chars are replaced by the fixed message. A
                    // 500-character HTML error page becomes the default text, while a 40-character
                    // JSON error reaches the caller unchanged. Failure bodies never pass through
                    // interceptRespContent.
                    if (content.length() > 120) {
                        content = "网络异常，请稍后重试";
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // Here the caller gets null, unlike the no-body case, which keeps the fixed
                    // message.
                    content = null;
                }
                httpResponseCallback.onFailure(content, throwable);
            }

            @Override
            public void onFinish() {
                // Runs the library's own onFinish before the caller's; the other handlers in this
                // class do not call it.
                super.onFinish();
                if (httpResponseCallback == null) {
                    return;
                }
                // The library calls onFinish after either onSuccess or onFailure, so this fires on
                // both paths.
                httpResponseCallback.onFinish();
            }
        });
    }

    /**
     * Signed DELETE built the same way as the signed GET. It sets no timeout of its own, so it
     * uses whatever the shared client last had.
     */
    public static void delete(Context context, String url, Map<String, String> params, final HttpResponseCallback httpResponseCallback) {
        client.addHeader("ngAccessCode", NG_ACCESS_CODE);
        String accessToken = SecureSharedPreferences.getString("ngAccessToken");
        String refreshToken = SecureSharedPreferences.getString("ngRefreshToken");
        if (!TextUtils.isEmpty(accessToken)) {
            client.addHeader("ngAccessToken", accessToken);
        }

        if (!TextUtils.isEmpty(refreshToken)) {
            client.addHeader("ng_refresh_token", refreshToken);
        }

        String sig = "";

        if (params != null) {
            sig = NewSignUtil.createNewSign(params);
        }
        String timestamp = System.currentTimeMillis() + "";
        String tradeNo = System.currentTimeMillis() + "" + new Random().nextInt(10) * 100;
        String sign = Md5Util.string2MD5(NG_ACCESS_CODE + timestamp + tradeNo + sig).toLowerCase();
        // Sent with this request only: the client's shared headers are read when a request runs, so
        // requests started together would otherwise go out with one another's sign.
        Header[] signHeaders = {new BasicHeader("sign", sign), new BasicHeader("timestamp", timestamp), new BasicHeader("tradeNo", tradeNo)};
        RequestParams requestParams = new RequestParams();
        if (params != null && params.size() > 0) {
            Set<Map.Entry<String, String>> entry = params.entrySet();
            for (Map.Entry<String, String> next : entry) {
                requestParams.put(next.getKey(), next.getValue());
            }
        }
        // Passing context registers the request under that Context in the library, so it can be
        // cancelled together with others started for it.
        client.delete(context, url, signHeaders, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (httpResponseCallback == null) {
                    return;
                }

                String content = null;
                if (bytes == null) {
                    httpResponseCallback.onSuccess(content);
                    return;
                }
                try {
                    content = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Same decoding and logout check as the signed GET, applied before the caller's
                // onSuccess.
                interceptRespContent(content);
                httpResponseCallback.onSuccess(content);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (httpResponseCallback == null) {
                    return;
                }

                String content = "网络异常，请稍后重试";
                if (bytes == null) {
                    httpResponseCallback.onFailure(content, throwable);
                    return;
                }
                try {
                    content = new String(bytes, "UTF-8");
                    // Same 120-character cut-off as the other failure handlers.
                    if (content.length() > 120) {
                        content = "网络异常，请稍后重试";
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    content = null;
                }
                httpResponseCallback.onFailure(content, throwable);
            }

            @Override
            public void onFinish() {
                if (httpResponseCallback == null) {
                    return;
                }
                httpResponseCallback.onFinish();
            }
        });
    }

    /**
     * Plain GET with no params. It adds no auth or sign headers itself, but headers that earlier
     * calls left on the shared client still go out, with the last timeout set.
     */
    public static void get(Context context, String url, final HttpResponseCallback httpResponseCallback) {
        client.get(context, url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (httpResponseCallback == null) {
                    return;
                }

                String content = null;
                if (bytes == null) {
                    httpResponseCallback.onSuccess(content);
                    return;
                }
                try {
                    content = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Even an unsigned GET can force a logout when the body carries code 1020.
                interceptRespContent(content);
                httpResponseCallback.onSuccess(content);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (httpResponseCallback == null) {
                    return;
                }

                String content = "网络异常，请稍后重试";
                if (bytes == null) {
                    httpResponseCallback.onFailure(content, throwable);
                    return;
                }
                try {
                    content = new String(bytes, "UTF-8");
                    if (content.length() > 120) {
                        content = "网络异常，请稍后重试";
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    content = null;
                }
                httpResponseCallback.onFailure(content, throwable);
            }

            @Override
            public void onFinish() {
                if (httpResponseCallback == null) {
                    return;
                }
                httpResponseCallback.onFinish();
            }
        });
    }

    /**
     * JSON POST with a 10-second timeout; see the five-argument overload.
     */
    public static void post(Context context, String url, String params, HttpResponseCallback callback) {
        post(context, url, params, callback, 10);
    }

    /**
     * Posts the string as a UTF-8 JSON body with auth headers but no sign headers. A null params
     * string posts no entity.
     */
    public static void post(Context context, String url, String params, final HttpResponseCallback httpResponseCallback, int timeoutSec) {
        StringEntity requestParams = null;
        if (params != null) {
            try {
                // UTF-8 is always available, so requestParams stays null only when params is null.
                requestParams = new StringEntity(params, "UTF-8");
            } catch (java.nio.charset.UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }

        // Sets the shared client to retry up to 2 times. setTimeout below then applies timeoutSec
        // * 1000 ms, e.g. 10 → 10000 ms, which later unsigned calls also inherit.
        client.setMaxRetriesAndTimeout(2, timeoutSec * 1000);

        client.addHeader("ngAccessCode", NG_ACCESS_CODE);
        String accessToken = SecureSharedPreferences.getString("ngAccessToken");
        String refreshToken = SecureSharedPreferences.getString("ngRefreshToken");
        if (!TextUtils.isEmpty(accessToken)) {
            client.addHeader("ngAccessToken", accessToken);
        }

        if (!TextUtils.isEmpty(refreshToken)) {
            client.addHeader("ng_refresh_token", refreshToken);
        }
        client.setTimeout(timeoutSec * 1000);
        // The content type is fixed, so callers must pass JSON text in params.
        client.post(context, url, requestParams, "application/json;charset=UTF-8", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (httpResponseCallback == null) {
                    return;
                }
                String content = null;
                if (bytes == null) {
                    httpResponseCallback.onSuccess(content);
                    return;
                }
                try {
                    content = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // A logout triggered here happens before the caller's onSuccess runs.
                interceptRespContent(content);
                httpResponseCallback.onSuccess(content);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (httpResponseCallback == null) {
                    return;
                }

                String content = "网络异常，请稍后重试";
                if (bytes == null) {
                    httpResponseCallback.onFailure(content, throwable);
                    return;
                }
                try {
                    content = new String(bytes, "UTF-8");
                    if (content.length() > 120) {
                        content = "网络异常，请稍后重试";
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    content = null;
                }
                httpResponseCallback.onFailure(content, throwable);
            }

            @Override
            public void onFinish() {
                if (httpResponseCallback == null) {
                    return;
                }
                httpResponseCallback.onFinish();
            }
        });

    }

    /**
     * Form POST with auth headers, a fixed 10-second timeout and up to 2 retries. No sign headers
     * are added.
     */
    public static void post(String url, Map<String, String> params, final HttpResponseCallback httpResponseCallback) {
        client.setMaxRetriesAndTimeout(2, 10000);
        client.addHeader("ngAccessCode", NG_ACCESS_CODE);
        String accessToken = SecureSharedPreferences.getString("ngAccessToken");
        String refreshToken = SecureSharedPreferences.getString("ngRefreshToken");
        if (!TextUtils.isEmpty(accessToken)) {
            client.addHeader("ngAccessToken", accessToken);
        }

        if (!TextUtils.isEmpty(refreshToken)) {
            client.addHeader("ng_refresh_token", refreshToken);
        }
        client.setTimeout(10 * 1000);

        // Each entry becomes a form field; a null or empty map posts an empty form.
        RequestParams requestParams = new RequestParams();
        if (params != null && params.size() > 0) {
            Set<Map.Entry<String, String>> entry = params.entrySet();
            for (Map.Entry<String, String> next : entry) {
                requestParams.put(next.getKey(), next.getValue());
            }
        }

        // No Context is given, so the request cannot be cancelled by Context.
        client.post(url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (httpResponseCallback == null) {
                    return;
                }

                String content = null;
                if (bytes == null) {
                    httpResponseCallback.onSuccess(content);
                    return;
                }
                try {
                    content = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                interceptRespContent(content);
                httpResponseCallback.onSuccess(content);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (httpResponseCallback == null) {
                    return;
                }

                String content = "网络异常，请稍后重试";
                if (bytes == null) {
                    httpResponseCallback.onFailure(content, throwable);
                    return;
                }
                try {
                    content = new String(bytes, "UTF-8");
                    if (content.length() > 120) {
                        content = "网络异常，请稍后重试";
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    content = null;
                }
                httpResponseCallback.onFailure(content, throwable);

            }

            @Override
            public void onFinish() {
                if (httpResponseCallback == null) {
                    return;
                }
                httpResponseCallback.onFinish();
            }
        });

    }

    /**
     * Parses a success body as a JSON object. A body that is not an object, or a code that is not
     * an int, throws JSONException, which is printed and swallowed so the caller still receives
     * the content.
     */
    private static void interceptRespContent(String respContent) {
        try {
            JSONObject jsonObject = new JSONObject(respContent);
            if (jsonObject.has("code")) {
                int code = jsonObject.getInt("code");
                // Acts only while LoginStatusMgr reports a login, so a 1020 during a logged-out
                // session does nothing.
                if (code == 1020 && LoginStatusMgr.getInstance().isLogined()) {
                    // server code 1020 forces a local logout
                    LoginStatusMgr.getInstance().clearAccoutData();
                    EventBus.getDefault().post(new LogoutSucEvent());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Signed GET with extra headers; head must not be null. Its entries go onto the shared client
     * first, so a head entry named ngAccessCode, or a token header, is replaced by the fixed
     * values added after it. All head entries stay on the client for later requests. No timeout is
     * set here.
     */
    public static void getWithHead(String url, Map<String, String> params,Map<String, String> head, final HttpResponseCallback httpResponseCallback) {
        for(Map.Entry<String, String> next : head.entrySet()){
            String key = next.getKey();
            String value = next.getValue();
            client.addHeader(key,value);
        }
        client.addHeader("ngAccessCode", NG_ACCESS_CODE);
        String accessToken = SecureSharedPreferences.getString("ngAccessToken");
        String refreshToken = SecureSharedPreferences.getString("ngRefreshToken");
        if (!TextUtils.isEmpty(accessToken)) {
            client.addHeader("ngAccessToken", accessToken);
        }

        if (!TextUtils.isEmpty(refreshToken)) {
            client.addHeader("ng_refresh_token", refreshToken);
        }

        String sig = "";

        // Same sign derivation as the signed GET: sig is empty when params is null.
        if (params != null) {
            sig = NewSignUtil.createNewSign(params);
        }
        String timestamp = System.currentTimeMillis() + "";
        String tradeNo = System.currentTimeMillis() + "" + new Random().nextInt(10) * 100;
        String sign = Md5Util.string2MD5(NG_ACCESS_CODE + timestamp + tradeNo + sig).toLowerCase();
        // Sent with this request only: the client's shared headers are read when a request runs, so
        // requests started together would otherwise go out with one another's sign.
        Header[] signHeaders = {new BasicHeader("sign", sign), new BasicHeader("timestamp", timestamp), new BasicHeader("tradeNo", tradeNo)};
        RequestParams requestParams = new RequestParams();
        if (params != null && params.size() > 0) {
            Set<Map.Entry<String, String>> entry = params.entrySet();
            for (Map.Entry<String, String> next : entry) {
                requestParams.put(next.getKey(), next.getValue());
            }
        }

        // The head entries travel as shared client headers, while the sign headers go only with
        // this request.
        client.get(null, url, signHeaders, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (httpResponseCallback == null) {
                    return;
                }

                String content = null;
                if (bytes == null) {
                    httpResponseCallback.onSuccess(content);
                    return;
                }
                try {
                    content = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                interceptRespContent(content);
                httpResponseCallback.onSuccess(content);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (httpResponseCallback == null) {
                    return;
                }

                String content = "网络异常，请稍后重试";
                if (bytes == null) {
                    httpResponseCallback.onFailure(content, throwable);
                    return;
                }
                try {
                    content = new String(bytes, "UTF-8");
                    if (content.length() > 120) {
                        content = "网络异常，请稍后重试";
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    content = null;
                }
                httpResponseCallback.onFailure(content, throwable);
            }

            @Override
            public void onFinish() {
                // Like the signed GET, this calls the library's onFinish first.
                super.onFinish();
                if (httpResponseCallback == null) {
                    return;
                }
                httpResponseCallback.onFinish();
            }
        });
    }

    /**
     * Form POST with extra headers; head must not be null. ngAccessCode is added before head, so a
     * head entry of that name replaces it, unlike getWithHead, where the fixed value wins.
     * Non-empty tokens are added after head and override entries with the same name.
     */
    public static void postWithHead(String url, Map<String, String> params,Map<String, String> head, final HttpResponseCallback httpResponseCallback) {
        client.setMaxRetriesAndTimeout(2, 10000);
        client.addHeader("ngAccessCode", NG_ACCESS_CODE);
        for(Map.Entry<String, String> next : head.entrySet()){
            String key = next.getKey();
            String value = next.getValue();
            client.addHeader(key,value);
        }
        String accessToken = SecureSharedPreferences.getString("ngAccessToken");
        String refreshToken = SecureSharedPreferences.getString("ngRefreshToken");
        if (!TextUtils.isEmpty(accessToken)) {
            client.addHeader("ngAccessToken", accessToken);
        }

        if (!TextUtils.isEmpty(refreshToken)) {
            client.addHeader("ng_refresh_token", refreshToken);
        }
        // Fixed 10-second timeout on the shared client, with 2 retries set above.
        client.setTimeout(10 * 1000);

        RequestParams requestParams = new RequestParams();
        if (params != null && params.size() > 0) {
            Set<Map.Entry<String, String>> entry = params.entrySet();
            for (Map.Entry<String, String> next : entry) {
                requestParams.put(next.getKey(), next.getValue());
            }
        }

        // No sign headers: the form goes out with the shared client's headers only.
        client.post(url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (httpResponseCallback == null) {
                    return;
                }

                String content = null;
                if (bytes == null) {
                    httpResponseCallback.onSuccess(content);
                    return;
                }
                try {
                    content = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                interceptRespContent(content);
                httpResponseCallback.onSuccess(content);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (httpResponseCallback == null) {
                    return;
                }

                String content = "网络异常，请稍后重试";
                if (bytes == null) {
                    httpResponseCallback.onFailure(content, throwable);
                    return;
                }
                try {
                    content = new String(bytes, "UTF-8");
                    if (content.length() > 120) {
                        content = "网络异常，请稍后重试";
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    content = null;
                }
                httpResponseCallback.onFailure(content, throwable);

            }

            @Override
            public void onFinish() {
                if (httpResponseCallback == null) {
                    return;
                }
                httpResponseCallback.onFinish();
            }
        });

    }

    /**
     * JSON POST with a fixed 10-second timeout and up to 2 retries. It matches post(Context, ...)
     * but passes no Context.
     */
    public static void postWithjson(String url,String jsonParams, final HttpResponseCallback httpResponseCallback) {
        StringEntity params = null;

        // A null jsonParams leaves params null, so no body is sent.
        if(jsonParams!=null){
            try {
                params = new StringEntity(jsonParams,"UTF-8");
            } catch (java.nio.charset.UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        client.setMaxRetriesAndTimeout(2, 10000);
        client.addHeader("ngAccessCode", NG_ACCESS_CODE);

        String accessToken = SecureSharedPreferences.getString("ngAccessToken");
        String refreshToken = SecureSharedPreferences.getString("ngRefreshToken");
        if (!TextUtils.isEmpty(accessToken)) {
            client.addHeader("ngAccessToken", accessToken);
        }

        if (!TextUtils.isEmpty(refreshToken)) {
            client.addHeader("ng_refresh_token", refreshToken);
        }
        client.setTimeout(10 * 1000);

        // The JSON content type is sent even when params is null.
        client.post(null, url,params, "application/json;charset=UTF-8",new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (httpResponseCallback == null) {
                    return;
                }

                String content = null;
                if (bytes == null) {
                    httpResponseCallback.onSuccess(content);
                    return;
                }
                try {
                    content = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Success bodies here can also force a logout through code 1020, before the
                // caller's onSuccess.
                interceptRespContent(content);
                httpResponseCallback.onSuccess(content);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (httpResponseCallback == null) {
                    return;
                }

                String content = "网络异常，请稍后重试";
                if (bytes == null) {
                    httpResponseCallback.onFailure(content, throwable);
                    return;
                }
                try {
                    content = new String(bytes, "UTF-8");
                    if (content.length() > 120) {
                        content = "网络异常，请稍后重试";
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    content = null;
                }
                httpResponseCallback.onFailure(content, throwable);

            }

            @Override
            public void onFinish() {
                if (httpResponseCallback == null) {
                    return;
                }
                httpResponseCallback.onFinish();
            }
        });

    }
}
