/*
 * Wraps a real HttpURLConnection so that bytes written before the response is requested are
 * buffered and sent together with the request. The static open method creates connections with the
 * SDK session header and, for HTTPS, the SDK's socket factory and hostname verifier; the download
 * and upload tasks call it directly. In the wrapper, getResponseCode, getResponseMessage and
 * getInputStream all go through send, which opens the real connection once and reuses it.
 */
package cn.com.brivotia.mobile.android.net;

import android.text.TextUtils;

import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.tls.TLSAndroidUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * SDK的HTTP(S)连接: 带SDK的会话头, 以SDK的信任证书建立TLS。
 * 请求体先写入缓冲, 在第一次读取响应时随请求一起发出, 因此 connect() 之后仍可写请求体。
 */
public class InfosecHttpsURLConnection extends HttpsURLConnection {

    /**
     * Holds the request body until send runs.
     */
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    private HttpURLConnection connection;

    public InfosecHttpsURLConnection(URL url) {
        super(url);
    }

    /** 打开带SDK会话头与信任证书的连接 */
    static HttpURLConnection open(URL url, String[] trustCerts) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // The session header is added only when cookieKey and cookieValue are both non-empty.
        if (!TextUtils.isEmpty(IMSSdk.cookieKey) && !TextUtils.isEmpty(IMSSdk.cookieValue)) {
            conn.setRequestProperty(IMSSdk.cookieKey, IMSSdk.cookieValue);
        }
        if (conn instanceof HttpsURLConnection) {
            try {
                ((HttpsURLConnection) conn).setSSLSocketFactory(TLSAndroidUtils.createSSLSocketFactory("TLS", trustCerts));
            } catch (GeneralSecurityException e) {
                // Socket factory errors are rethrown as IOException, so callers handle a single
                // exception type.
                throw new IOException(e);
            }
            ((HttpsURLConnection) conn).setHostnameVerifier(TLSAndroidUtils.createDefaultHostNameVerifier());
        }
        return conn;
    }

    private HttpURLConnection send() throws IOException {
        if (connection == null) {
            // Uses the trust certificates from the network interface, not ones passed by a caller.
            connection = open(url, IMSSdk.networkInterface.getSSLTrustCert());
            connection.setRequestMethod(method);
            // Only a non-empty body turns on output; bytes written after this first send are never
            // transmitted.
            if (body.size() > 0) {
                connection.setDoOutput(true);
                connection.getOutputStream().write(body.toByteArray());
            }
        }
        return connection;
    }

    /**
     * Does nothing, so calling connect neither opens the connection nor freezes the body.
     */
    @Override
    public void connect() {
    }

    @Override
    public OutputStream getOutputStream() {
        return body;
    }

    @Override
    public int getResponseCode() throws IOException {
        return send().getResponseCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        return send().getResponseMessage();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return send().getInputStream();
    }

    @Override
    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public boolean usingProxy() {
        return connection != null && connection.usingProxy();
    }

    /**
     * TLS details are null before send and when the URL is plain HTTP.
     */
    @Override
    public String getCipherSuite() {
        return connection instanceof HttpsURLConnection ? ((HttpsURLConnection) connection).getCipherSuite() : null;
    }

    @Override
    public Certificate[] getLocalCertificates() {
        return connection instanceof HttpsURLConnection ? ((HttpsURLConnection) connection).getLocalCertificates() : null;
    }

    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        return connection instanceof HttpsURLConnection ? ((HttpsURLConnection) connection).getServerCertificates() : null;
    }
}
