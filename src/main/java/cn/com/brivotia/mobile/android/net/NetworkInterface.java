/*
 * Adds request authentication on top of a subclass's transport methods, choosing the scheme from
 * the check type reported by IMSAction. httpGet, httpPost and their Sync variants pass the
 * parameters through doAuthentication and then hand them to the abstract doHTTP* methods, except
 * for paths ending in the register action. Check type 1 adds a time-based token. Type 2 adds a
 * nonce, the app id, the client time and an HMAC-SHA256 signature. Type 3 signs the request and
 * then replaces the business fields with one SM4-encrypted blob, and decodeFilter turns a
 * response's "data" field back into JSON. Shared state is read from IMSSdk: context, app
 * identifier, secret key and logger.
 */
package cn.com.brivotia.mobile.android.net;

import android.text.TextUtils;
import android.util.Base64;

import cn.com.brivotia.mobile.android.IMSAction;
import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.algorithm.SM3;
import cn.com.brivotia.mobile.android.algorithm.SM4;
import cn.com.brivotia.mobile.android.util.Util;

import java.io.File;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求接口，由producer实现类来继承此类
 * 
 */
public abstract class NetworkInterface {

	/**
	 * A successful upload delivers a String result, and progress is reported as (total, progress).
	 */
	public abstract static class NetworkUploadCallback extends NetworkCallback<String> {
		public abstract void onStart();

		public abstract void onProgress(int total, int progress);
	}

	/**
	 * A successful download delivers the saved File.
	 */
	public abstract static class NetworkDownloadCallback extends NetworkCallback<File> {
		public abstract void onStart();

		public abstract void onProgress(int total, int progress);
	}

	public abstract static class NetworkCallback<T> {

		public abstract void onSucceed(T object);

		public abstract void onFailed(String error);

		/**
		 * The check type is read again on every call, so only type 3 decrypts and every other type
		 * returns the json unchanged.
		 */
		public JSONObject decodeFilter(JSONObject json) {
			IMSAction action = new IMSAction(IMSSdk.mContext);
			int checkType = action.getAPICheckType();
			if (CHECKTYPE_ENCRYPTED == checkType) {
				json = handleHMacDecodeAuth(json);
			}
			return json;
		}
	}

	public abstract void setTimeout(int timeout);

	/**
	 * Upload and download bypass authentication and go straight to the subclass.
	 */
	public void download(String host, String path, File saveFile, NetworkDownloadCallback handler) {
		doDownload(host, path, saveFile, handler);
	}

	public void upload(String host, String name, File file, Map<String, String> params,
					   NetworkUploadCallback handler) {
		doUpload(host, name, file, params, handler);
	}

	public void httpGet(String path, Map<String, String> parameter, NetworkCallback<JSONObject> outputCallback) {
		//注册接口
		final String URI_REGISTER = "/mobile/register.action";
		// The register call is sent without any authentication fields, because the other paths
		// depend on an app identifier and secret key.
		if (!path.endsWith(URI_REGISTER))
			parameter = doAuthentication(parameter);

		// A null map means signing was refused because the app id or secret key is empty, or the
		// caller passed null and no scheme created a map. In either case nothing is sent.
		if (null == parameter) {
			outputCallback.onFailed("请求数据编码失败");
			return;
		}
		doHTTPGet(path, parameter, outputCallback);
	}

	public JSONObject httpGetSync(String path, Map<String, String> parameter) throws InterruptedException, ExecutionException {
		//注册接口
		final String URI_REGISTER = "/mobile/register.action";
		if (!path.endsWith(URI_REGISTER))
			parameter = doAuthentication(parameter);

		// The synchronous form reports this failure by returning null rather than through a
		// callback, so callers must check for null.
		if (null == parameter) {
			return null;
		}

		return doHTTPGetSync(path, parameter);
	}

	public void httpPost(String path, Map<String, String> parameter, NetworkCallback<JSONObject> outputCallback) {
		//注册接口
		final String URI_REGISTER = "/mobile/register.action";
		if (!path.endsWith(URI_REGISTER))
			parameter = doAuthentication(parameter);

		if (null == parameter) {
			outputCallback.onFailed("请求数据编码失败");
			return;
		}

		doHTTPPost(path, parameter, outputCallback);
	}

	public JSONObject httpPostSync(String path, Map<String, String> parameter) throws InterruptedException, ExecutionException {
		//注册接口
		final String URI_REGISTER = "/mobile/register.action";
		if (!path.endsWith(URI_REGISTER))
			parameter = doAuthentication(parameter);

		if (null == parameter) {
			return null;
		}

		return doHTTPPostSync(path, parameter);
	}

	/**
	 * 用户自行实现的文件下载，将返回的流数据写到saveFile文件中并返回加载成功
	 */
	protected abstract void doDownload(String host, String path, File saveFile, NetworkDownloadCallback handler);

	protected abstract void doUpload(String host, String name, File file, Map<String, String> params,
									 NetworkUploadCallback handler);

	public abstract String getExactHost();

	protected abstract void doHTTPGet(String path, Map<String, String> params, NetworkCallback<JSONObject> handler);

	protected abstract JSONObject doHTTPGetSync(String path, Map<String, String> params) throws InterruptedException, ExecutionException;

	protected abstract void doHTTPPost(String path, Map<String, String> params, NetworkCallback<JSONObject> handler);

	protected abstract JSONObject doHTTPPostSync(String path, Map<String, String> params) throws InterruptedException, ExecutionException;

	public abstract String[] getSSLTrustCert();

	public JSONObject decodeFilter(JSONObject json) {
		IMSAction action = new IMSAction(IMSSdk.mContext);
		int checkType = action.getAPICheckType();
		if (CHECKTYPE_ENCRYPTED == checkType) {
			return handleHMacDecodeAuth(json);
		}
		return json;
	}

	/**
	 * Any check type other than 1, 2 or 3 returns the caller's map as it is, which may be null.
	 */
	public Map<String, String> doAuthentication(final Map<String, String> parameter) {
		IMSAction action = new IMSAction(IMSSdk.mContext);
		int checkType = action.getAPICheckType();
		if (CHECKTYPE_ENCRYPTED == checkType) {
			return handleHMacEncodeAuth(parameter);
		} else if (CHECKTYPE_SIGNATURE == checkType) {
			return handleHMacAuth(parameter);
		} else if (CHECKTYPE_AUTHTOKEN == checkType) {
			return handleOTPAuth(parameter);
		}
		return parameter;
	}

	/**
	 * Fills in the caller's own map. An otptype or otpnum the caller already set is kept, so
	 * callers can override the token.
	 */
	private Map<String, String> handleOTPAuth(Map<String, String> parameter) {
		if (null == parameter) {
			parameter = new HashMap<String, String>(2);
		}
		if (!parameter.containsKey("otptype")) {
			parameter.put("otptype", "2");
		}
		if (!parameter.containsKey("otpnum")) {
			parameter.put("otpnum", Util.getAuthToken());
		}
		return parameter;
	}

	/**
	 * Writes the three s_ fields into the caller's map and signs the values concatenated in key
	 * order; key names are not part of the signature. Example: {b:"2", a:"1"} signs "1" + "2" +
	 * appid + clienttime + random. It returns null before touching the map if the app id or key is
	 * empty.
	 */
	private Map<String, String> handleHMacAuth(final Map<String, String> parameter) {
		Map<String, String> outputParameter = parameter;
		try {
			if (outputParameter == null)
				outputParameter = new HashMap<String, String>(4);
			if (TextUtils.isEmpty(IMSSdk.appIDentifier) || TextUtils.isEmpty(IMSSdk.appSecretKey))
				return null;
			final String timestamp = String.valueOf(System.currentTimeMillis());
			final String randomStr = UUID.randomUUID().toString().replace("-", "");
			outputParameter.put("s_random", randomStr);
			outputParameter.put("s_appid", IMSSdk.appIDentifier);
			outputParameter.put("s_clienttime", timestamp);
			//开始计算摘要值
			List<String> pArrays = new ArrayList<String>(outputParameter.size() + 3);
			pArrays.addAll(outputParameter.keySet());
			// Sorting removes the dependence on HashMap order, so the server must concatenate the
			// values in the same sorted order.
			Collections.sort(pArrays);
			StringBuilder sb = new StringBuilder();
			for (String k : pArrays) {
				// A null value is appended as the text "null".
				sb.append(outputParameter.get(k));
			}
			Mac hmacSha = Mac.getInstance("HmacSHA256");
			// The secret key is held as Base64 text and decoded into raw HMAC key bytes.
			hmacSha.init(new SecretKeySpec(Base64.decode(IMSSdk.appSecretKey, Base64.NO_WRAP), "HmacSHA256"));
			// s_hash is computed before it is inserted, so the signature never covers itself.
			outputParameter.put("s_hash", Base64.encodeToString(hmacSha.doFinal(sb.toString().getBytes()), Base64.NO_WRAP));
			return outputParameter;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		// Reached only after an exception, and then the map goes back without s_hash.
		IMSSdk.mLogger.log(Level.SEVERE, "在线初始化失败:"+"错误的响应数据", outputParameter);
		return outputParameter;
	}

	/**
	 * Signs first, so s_hash covers the plain values. Every non-s_ field is then form-encoded and
	 * encrypted, and the result carries only the four s_ fields plus encdata.
	 */
	private Map<String, String> handleHMacEncodeAuth(final Map<String, String> parameter) {
		final Map<String, String> hmacParams = handleHMacAuth(parameter);
		if (null == hmacParams || TextUtils.isEmpty(IMSSdk.appIDentifier) || TextUtils.isEmpty(IMSSdk.appSecretKey))
			return null;
		String enStr = "";
		// Builds "k=v&" pairs in HashMap order with a trailing "&". For example {name:"a b"} gives
		// "name=a+b&".
		for (Map.Entry<String, String> entry: hmacParams.entrySet()) {
			if (!TextUtils.equals("s_random", entry.getKey()) && !TextUtils.equals("s_appid", entry.getKey())
					&& !TextUtils.equals("s_clienttime", entry.getKey()) && !TextUtils.equals("s_hash", entry.getKey()))
				enStr = enStr.concat(entry.getKey()).concat("=").concat(URLEncoder.encode(entry.getValue()))
					.concat("&");
		}
		// With no business fields there is nothing to encrypt, so the signed map is sent as it is.
		if (TextUtils.isEmpty(enStr))
			return hmacParams;
		SM3 sm3 = new SM3();
		// The encryption material depends on both the secret key and this request's s_random, so
		// it changes with every request.
		byte[] hash = sm3.digest(IMSSdk.appSecretKey.concat(hmacParams.get("s_random")).getBytes());
		SM4 sm4 = new SM4();
		// The 32-byte SM3 digest is split into two parts: the first 16 bytes as SM4's first
		// argument and the remaining 16 as its second.
		byte[] encBytes = sm4.encodeNative(Arrays.copyOf(hash, 16), Arrays.copyOfRange(hash, 16, hash.length), enStr.getBytes());
		Map<String, String> encParams = new HashMap<String, String>();
		encParams.put("s_random", hmacParams.get("s_random"));
		encParams.put("s_appid", hmacParams.get("s_appid"));
		encParams.put("s_clienttime", hmacParams.get("s_clienttime"));
		encParams.put("s_hash", hmacParams.get("s_hash"));
		encParams.put("encdata", Base64.encodeToString(encBytes, Base64.NO_WRAP));
		return encParams;
	}

	/**
	 * These values are compared against IMSAction.getAPICheckType().
	 */
	private static final int CHECKTYPE_ENCRYPTED = 3;
	private static final int CHECKTYPE_SIGNATURE = 2;
	private static final int CHECKTYPE_AUTHTOKEN = 1;

	/**
	 * Derives the key material from the SM3 digest of the secret key alone, then Base64-decodes
	 * "data" and decrypts it. If "data" is empty, or the decrypted text is not valid JSON, the
	 * original object is returned.
	 */
	public static JSONObject handleHMacDecodeAuth(JSONObject inputParameter) {
		String dataValue = inputParameter.optString("data");
		if (TextUtils.isEmpty(dataValue)) {
			return inputParameter;
		}
		SM3 sm3 = new SM3();
		byte[] hash = sm3.digest(IMSSdk.appSecretKey.getBytes());
		byte[] decodeBytes = new SM4().decodeNative(Arrays.copyOf(hash, 16), Arrays.copyOfRange(hash, 16,
				hash.length), Base64.decode(dataValue, Base64.NO_WRAP));
		// The bytes are decoded with the platform's default charset.
		String decodeStr = new String(decodeBytes);
		try {
			return new JSONObject(decodeStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return inputParameter;
	}
}
