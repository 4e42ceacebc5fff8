/*
 * Builds an AsyncHttpClient whose HTTPS connections use the SSL context from SSLTool, with the
 * library's browser-compatible hostname verifier.
 */
package com.zenvavia.jmsmk.net.http;

import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

public class CustomAsyncHttpClient extends AsyncHttpClient {

    public CustomAsyncHttpClient() {
        super();

        SSLSocketFactory sslFactory = new SSLSocketFactory(SSLTool.getSslContext(), SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        setSSLSocketFactory(sslFactory);
    }

}
