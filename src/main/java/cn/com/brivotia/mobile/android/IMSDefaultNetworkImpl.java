package cn.com.brivotia.mobile.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.bouncycastle.asn1.gm.GMObjectIdentifiers;
import cn.com.brivotia.mobile.android.net.FileDownloadAsyncTask;
import cn.com.brivotia.mobile.android.net.FileUploadAsyncTask;
import cn.com.brivotia.mobile.android.net.NetworkInterface;
import cn.com.brivotia.mobile.tls.TLSAndroidUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

/**
 * 默认网络接口实现
 * 
 * @see NetworkInterface
 * 
 */
public class IMSDefaultNetworkImpl extends NetworkInterface {

	private Context context;
	/**
	 * Set once in the constructor; stays null for the http protocol or when certificate parsing or
	 * factory creation throws.
	 */
	private SSLSocketFactory sslSocketFactory;
	/**
	 * One cached pool serves all four request methods and creates threads on demand.
	 */
	private ExecutorService executors;

	private String PROTOCOL;
	private String HOST;
	/**
	 * Read inside each Callable when it runs, so a later setTimeout affects only requests that
	 * start afterwards.
	 */
	private int timeoutMillSeconds;
	/**
	 * Base64 no-wrap certificates; the whole array goes to the socket factory, while only index 0
	 * is parsed to pick the protocol and passed to file tasks.
	 */
	private String[] trustCerts;

	public IMSDefaultNetworkImpl(Context context, String protocol, String host,
			String[] trustCerts) {
		this.context = context;
		this.PROTOCOL = protocol;
		this.HOST = host;
		this.trustCerts = trustCerts;

		TLSAndroidUtils.version();
		// The pool is created before the http early return, so both protocols can send requests.
		this.executors = Executors.newCachedThreadPool();
		// No socket factory is built for plain http; this is harmless because http URLs never
		// yield an HttpsURLConnection.
		if ("http".equalsIgnoreCase(protocol)) {
			return;
		}
		try {
			if (trustCerts != null && trustCerts.length > 0) {
				// Only the first entry is decoded and parsed, through the named security provider.
				CertificateFactory cf = CertificateFactory.getInstance("X.509",
						"ISECBC");
				X509Certificate x509c = (X509Certificate) cf
						.generateCertificate(new ByteArrayInputStream(Base64
								.decode(trustCerts[0], Base64.NO_WRAP)));
				// 信任证书为SM2签名时使用国密TLS, 否则使用标准TLS
				String sslVersion = "GMTLSV1.1";
				// Example: a first certificate signed with sm2sign_with_sm3 keeps GMTLSV1.1; any
				// other OID, such as RSA with SHA-256, switches to standard TLS.
				if (!x509c.getSigAlgOID().equals(
						GMObjectIdentifiers.sm2sign_with_sm3.toString())) {
					sslVersion = "TLS";
				}
				this.sslSocketFactory = TLSAndroidUtils.createSSLSocketFactory(
						sslVersion, trustCerts);
			} else {
				// With no trusted certificates the GM TLS variant is requested and the null or
				// empty array is passed on unchanged.
				this.sslSocketFactory = TLSAndroidUtils.createSSLSocketFactory(
						"GMTLSV1.1", trustCerts);
			}
		} catch (GeneralSecurityException e) {
			// Failures are only printed, so construction still succeeds, leaving the socket
			// factory null.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 编码GET请求的参数
	 * 
	 * @param parameter
	 * @return 若参数为空则返回空字符串, 有参数则编码后返回
	 */
	private String encodeParametersForGet(Map<String, String> parameter) {
		// Every pair ends with '&' in map iteration order, so {a=1, b=""} gives "a=1&b=&" and an
		// empty map gives ""; a null map throws NullPointerException at keySet. The one-argument
		// URLEncoder.encode uses the platform default charset.
		StringBuilder encodedParams = new StringBuilder();
		for (String key : parameter.keySet()) {
			encodedParams.append(URLEncoder.encode(key));
			encodedParams.append('=');

			String value = parameter.get(key);
			if (!TextUtils.isEmpty(value)) {
				encodedParams.append(URLEncoder.encode(value));
			}
			encodedParams.append('&');
		}
		return encodedParams.toString();
	}

	/**
	 * 编码POST参数
	 * 
	 * @param parameter
	 * @param encode
	 *            编码方式
	 * @return 若参数为空则返回空数组, 有参数则编码后返回
	 */
	private byte[] encodeParametersForPost(Map<String, String> parameter,
			String encode) {
		// Same format as the GET form, but keys and values use the given charset; callers pass
		// UTF-8, and an unknown charset name surfaces as an unchecked RuntimeException.
		StringBuilder encodedParams = new StringBuilder();
		try {
			for (String key : parameter.keySet()) {
				encodedParams
						.append(URLEncoder.encode(key, encode) + '=');
				String value = parameter.get(key);
				if (!TextUtils.isEmpty(value)) {
					encodedParams.append(URLEncoder.encode(value, encode));
				}
				encodedParams.append('&');
			}
			return encodedParams.toString().getBytes(encode);
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException("不支持的编码格式: " + encode, uee);
		}
	}

	@Override
	public void setTimeout(int timeoutMillSeconds) {
		// Applied as connect and read timeout of every request; 0 means no timeout.
		this.timeoutMillSeconds = timeoutMillSeconds;
	}

	@Override
	protected void doHTTPGet(final String urlSuffix,
			final Map<String, String> params,
			final NetworkCallback<JSONObject> callback) {
		// The request runs on the pool, but future.get() below blocks this thread until it
		// finishes, so the callback fires on the caller's thread afterwards.
		Future<JSONObject> future = executors
				.submit(new Callable<JSONObject>() {

					@Override
					public JSONObject call() throws Exception {
						URL url = new URL(getExactHost()
								.concat(urlSuffix).concat("?")
								.concat(encodeParametersForGet(params)));
						System.out.println("TAG:发起请求:" + url.toString());
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.setConnectTimeout(timeoutMillSeconds);
						conn.setReadTimeout(timeoutMillSeconds);
						// The header is added only when both shared static cookie values are
						// non-empty.
						if (!TextUtils.isEmpty(IMSSdk.cookieKey)
								&& !TextUtils
										.isEmpty(IMSSdk.cookieValue)) {
							conn.setRequestProperty(IMSSdk.cookieKey,
									IMSSdk.cookieValue);
						}
						// Only https URLs produce an HttpsURLConnection, which then gets the
						// constructor's factory and the hostname verifier from TLSAndroidUtils.
						if (conn instanceof HttpsURLConnection) {
							((HttpsURLConnection) conn)
									.setSSLSocketFactory(sslSocketFactory);
							((HttpsURLConnection) conn)
									.setHostnameVerifier(TLSAndroidUtils
											.createDefaultHostNameVerifier());
						}
						int responseCode = conn.getResponseCode();
						// Only 200 is accepted; any other code, including other 2xx codes, throws,
						// and the Future wraps that in ExecutionException.
						if (HttpURLConnection.HTTP_OK == responseCode) {
							StringBuilder sb = new StringBuilder();
							BufferedReader in = new BufferedReader(
									new InputStreamReader(
											conn.getInputStream()));
							// Lines are read to the end of the stream and joined without
							// separators.
							while (true) {
								String line = in.readLine();
								if (line == null) {
									break;
								}
								sb.append(line);
							}
							String response = sb.toString();
							System.out.println("TAG:收到响应:" + response);
							// A body that is not a JSON object throws JSONException, which is also
							// reported through the Future.
							return new JSONObject(response);
						} else {
							throw new IllegalStateException(
									"服务器返回错误的响应码:" + responseCode);
						}
					}
				});
		try {
			JSONObject result = future.get();
			callback.onSucceed(result);
		} catch (Exception e) {
			callback.onFailed(e.toString());
		}
	}

	@Override
	protected JSONObject doHTTPGetSync(final String urlSuffix,
			final Map<String, String> params) throws InterruptedException,
			ExecutionException {
		// Same request as doHTTPGet, but failures reach the caller: a non-200 code or bad JSON
		// arrives as ExecutionException, and an interrupted wait as InterruptedException.
		JSONObject jsonObject = null;
		Future<JSONObject> future = executors
				.submit(new Callable<JSONObject>() {
					@Override
					public JSONObject call() throws Exception {
						URL url = new URL(getExactHost().concat(urlSuffix)
								.concat("?")
								.concat(encodeParametersForGet(params)));
						System.out.println("TAG:发起请求:" + url.toString());
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.setConnectTimeout(timeoutMillSeconds);
						conn.setReadTimeout(timeoutMillSeconds);
						if (!TextUtils.isEmpty(IMSSdk.cookieKey)
								&& !TextUtils.isEmpty(IMSSdk.cookieValue)) {
							conn.setRequestProperty(IMSSdk.cookieKey,
									IMSSdk.cookieValue);
						}
						if (conn instanceof HttpsURLConnection) {
							((HttpsURLConnection) conn)
									.setSSLSocketFactory(sslSocketFactory);
							((HttpsURLConnection) conn)
									.setHostnameVerifier(TLSAndroidUtils
											.createDefaultHostNameVerifier());
						}
						int responseCode = conn.getResponseCode();
						if (HttpURLConnection.HTTP_OK == responseCode) {
							StringBuilder sb = new StringBuilder();
							BufferedReader in = new BufferedReader(
									new InputStreamReader(
											conn.getInputStream()));
							while (true) {
								String line = in.readLine();
								if (line == null) {
									break;
								}
								sb.append(line);
							}
							String response = sb.toString();
							System.out.println("TAG:收到响应:" + response);
							return new JSONObject(response);
						} else {
							throw new IllegalStateException("服务器返回错误的响应码:"
									+ responseCode);
						}
					}
				});
		jsonObject = future.get();
		return jsonObject;
	}

	@Override
	protected void doHTTPPost(final String urlSuffix,
			final Map<String, String> params,
			final NetworkCallback<JSONObject> callback) {
		Future<JSONObject> future = executors
				.submit(new Callable<JSONObject>() {
					@Override
					public JSONObject call() throws Exception {
						// POST parameters travel in the body, so the URL is only host plus suffix,
						// with no query string.
						URL url = new URL(getExactHost().concat(
								urlSuffix));
						System.out.println("TAG:发起请求:" + url.toString());
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.setConnectTimeout(timeoutMillSeconds);
						conn.setReadTimeout(timeoutMillSeconds);
						if (!TextUtils.isEmpty(IMSSdk.cookieKey)
								&& !TextUtils
										.isEmpty(IMSSdk.cookieValue)) {
							conn.setRequestProperty(IMSSdk.cookieKey,
									IMSSdk.cookieValue);
						}
						if (conn instanceof HttpsURLConnection) {
							((HttpsURLConnection) conn)
									.setSSLSocketFactory(sslSocketFactory);
							((HttpsURLConnection) conn)
									.setHostnameVerifier(TLSAndroidUtils
											.createDefaultHostNameVerifier());
						}
						// Always a POST; the body is written only when there are parameters.
						conn.setRequestMethod("POST");
						// setDoOutput must precede getOutputStream; with null or empty params no
						// body is written.
						if (params != null && params.size() > 0) {
							conn.setDoOutput(true);
							conn.getOutputStream().write(
									encodeParametersForPost(params,
											"UTF-8"));
						}
						int responseCode = conn.getResponseCode();
						if (HttpURLConnection.HTTP_OK == responseCode) {
							StringBuilder sb = new StringBuilder();
							BufferedReader in = new BufferedReader(
									new InputStreamReader(
											conn.getInputStream()));
							while (true) {
								String line = in.readLine();
								if (line == null) {
									break;
								}
								sb.append(line);
							}
							String response = sb.toString();
							System.out.println("TAG:收到响应:" + response);
							return new JSONObject(response);
						} else {
							throw new IllegalStateException(
									"服务器返回错误的响应码:" + responseCode);
						}
					}
				});

		try {
			JSONObject result = future.get();
			callback.onSucceed(result);
		} catch (Exception e) {
			callback.onFailed(e.toString());
		}
	}

	@Override
	protected JSONObject doHTTPPostSync(final String urlSuffix,
			final Map<String, String> params) throws InterruptedException,
			ExecutionException {
		// Blocking counterpart of doHTTPPost with the same body handling; errors surface from
		// get() as ExecutionException.
		JSONObject jsonObject = null;
		Future<JSONObject> future = executors
				.submit(new Callable<JSONObject>() {
					@Override
					public JSONObject call() throws Exception {
						URL url = new URL(getExactHost().concat(urlSuffix));
						System.out.println("TAG:发起请求:" + url.toString());
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.setConnectTimeout(timeoutMillSeconds);
						conn.setReadTimeout(timeoutMillSeconds);
						if (!TextUtils.isEmpty(IMSSdk.cookieKey)
								&& !TextUtils.isEmpty(IMSSdk.cookieValue)) {
							conn.setRequestProperty(IMSSdk.cookieKey,
									IMSSdk.cookieValue);
						}
						if (conn instanceof HttpsURLConnection) {
							((HttpsURLConnection) conn)
									.setSSLSocketFactory(sslSocketFactory);
							((HttpsURLConnection) conn)
									.setHostnameVerifier(TLSAndroidUtils
											.createDefaultHostNameVerifier());
						}
						conn.setRequestMethod("POST");
						if (params != null && params.size() > 0) {
							conn.setDoOutput(true);
							conn.getOutputStream().write(
									encodeParametersForPost(params,
											"UTF-8"));
						}
						int responseCode = conn.getResponseCode();
						if (HttpURLConnection.HTTP_OK == responseCode) {
							StringBuilder sb = new StringBuilder();
							BufferedReader in = new BufferedReader(
									new InputStreamReader(
											conn.getInputStream()));
							while (true) {
								String line = in.readLine();
								if (line == null) {
									break;
								}
								sb.append(line);
							}
							String response = sb.toString();
							System.out.println("TAG:收到响应:" + response);
							return new JSONObject(response);
						} else {
							throw new IllegalStateException("服务器返回错误的响应码:"
									+ responseCode);
						}
					}
				});
		jsonObject = future.get();
		return jsonObject;
	}

	@Override
	public String getExactHost() {
		return PROTOCOL.concat("://").concat(HOST);
	}

	/**
	 * The url is passed as given rather than built with getExactHost; the task gets the first
	 * certificate, not this instance's socket factory or pool.
	 */
	@Override
	protected void doDownload(String url, String method,
			File fileSaveLocation, NetworkDownloadCallback callback) {
		// With a null or empty trust array no certificate is passed to the task.
		new FileDownloadAsyncTask(fileSaveLocation, callback).execute(url,
				method, (trustCerts != null && trustCerts.length > 0) ? trustCerts[0] : null);
	}

	/**
	 * The params map goes to the task constructor, and the url, method and first certificate go to
	 * execute, mirroring doDownload.
	 */
	@Override
	protected void doUpload(String url, String method, File fileUploadLocation,
			Map<String, String> params, NetworkUploadCallback callback) {
		// Same as the download path: a null or empty trust array passes no certificate.
		new FileUploadAsyncTask(fileUploadLocation, params, callback).execute(
				url, method, (trustCerts != null && trustCerts.length > 0) ? trustCerts[0] : null);
	}

	@Override
	public String[] getSSLTrustCert() {
		// Returns the array held since construction, not a copy, so changing its entries changes
		// what later downloads and uploads receive.
		return trustCerts;
	}
}
