/*
 * Declares the Java entry points of a native signing library and implements one network step in
 * Java. The native methods cover key handles, P10 requests, certificate import, signing, and
 * server-side decrypt or sign. xtsignCallback posts a form to the server: the user name, Base64
 * init data, an OTP of length 6 and a value from Util.getIdentifier. encodeParameters builds that
 * form as a UTF-8 body. xtsignCallback returns the "data" string from the JSON reply, or null if
 * the request fails. setUser must run first, because the stored user name is used in both the form
 * and the OTP alias.
 */
package cn.com.brivotia.mobile.android;

import android.util.Base64;

import cn.com.brivotia.mobile.android.net.InfosecHttpsURLConnection;
import cn.com.brivotia.mobile.android.net.InfosecURLStreamHandler;
import cn.com.brivotia.mobile.android.otp.InfosecOTP;
import cn.com.brivotia.mobile.android.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Jointer
{
	public int errCode;

	private String userName;

	public void setUser(String userName)
	{
		this.userName = userName;
	}

	public native byte[][] signPlainInitNative(long homoKeyHandle, byte[] bytes, String devId);

	public native byte[][] signHashInitNative(long homoKeyHandle, byte[] bytes);

	public native long createHomoKeyNative(int psdType);

	public native void deleteHomoKeyNative(long homoKeyHandle);

	public native boolean deleteHomoP10KeyNative(String psdHex, String devId);

	public native String[] genHomoP10PubKeyNative(String devId, String password);

	public native boolean importHomoSignCertNative(String signed_base64, String devId, String psdHex, String rpkIdx, String id);

	public native boolean importHomoEncCertNative(String signed_base64, String devId, String hpk, String rpkIdx, String id, byte[] esDig);

	public native String signFinalNative(String devId, String password, long homoKeyHandle, String signedData, byte[] bytes, String id, boolean psdFree);

	public native String makeSM2P10Native(byte[] pubkey, String id);

	public native byte[] PKCS7DecryptWithPINNative(String alias, String pin, String envelopeData, String certId);

	public native String PKCS7GetC1WithEnvelopeNative(String envelopeData, String devId);

	public native String setServerKeyNative(String key, String devId, String password);

	public native String doDecryptForServerNative(String cipherText, String devId, String password);

	public native String doSignForServerNative(String data, String devId, String password, String alg);

	public native byte[] cryptoEncryptWithDekNative(String alg, String dek, int symAlg, int key_size, int iv_size, boolean padding, String devId, byte[] password);

	public native byte[] decryptCipherNative(String alg, String dek, String scene, String password, byte[] pin);

	public native byte[] cryptoHmacWithDekNative(String alg, String dek, String type, String pin, byte[] devId);

	public native byte[] genSM2P10RequestInfoNative(String hpk, String rpkIdx, boolean genMode);

	/**
	 * Returns null on any IOException or JSONException, including a non-200 status or a null
	 * result from doAuthentication. Callers must therefore handle a null signed value.
	 */
	private String xtsignCallback(byte[] initData)
	{
		try
		{
			IMSSdk.networkInterface.getSSLTrustCert();
			// Builds the target from the host, a slash, APP_NAME and "/user/getSignedValNew.do".
			String serverPath = IMSSdk.networkInterface.getExactHost().concat("/").concat(IMSSdk.APP_NAME).concat("/user/getSignedValNew.do");
			InfosecHttpsURLConnection connection = (InfosecHttpsURLConnection) new InfosecURLStreamHandler().openConnection(new URL(serverPath));
			connection.setRequestMethod("POST");
			connection.connect();
			// Every value in this map must be non-null, because encodeParameters passes each value
			// to URLEncoder.encode, which throws on null.
			Map params = new HashMap();
			params.put("username", this.userName);
			params.put("initdata", Base64.encodeToString(initData, 2));

			InfosecOTP _otp = new InfosecOTP();
			// Whole seconds; for example, 123456789 ms becomes 123456.
			long _timeStamp = System.currentTimeMillis() / 1000;
			// A null userName makes this concat throw NullPointerException, which neither catch
			// clause handles. For user "u1" the alias is "u1_COLLABORATIVE_OTP_SEED".
			String _otpAlias = this.userName.concat("_").concat("COLLABORATIVE_OTP_SEED");
			String _otpCounter = this.userName;
			String _otpAlgorithm = "GUOMI";
			int _otpLength = 6;
			int _otpTimeSlice = 60;
			String _otpData = _otp.getOTP(_otpAlias, _otpCounter, _otpAlgorithm, _timeStamp, null, _otpLength, _otpTimeSlice);

			params.put("num", _otpData);
			params.put("imei", Util.getIdentifier(IMSSdk.mContext));
			// doAuthentication may return a different map, which replaces the one built above. A
			// null result becomes an IOException and so a null return.
			params = IMSSdk.networkInterface.doAuthentication(params);
			if (params == null)
			{
				throw new IOException("请求数据编码失败");
			}

			OutputStream out = connection.getOutputStream();
			out.write(encodeParameters(params, "UTF-8"));

			int responseCode = connection.getResponseCode();
			// Any status other than 200 is turned into an IOException, so no response body is
			// read.
			if (200 != responseCode)
			{
				throw new IOException("invalid response ".concat(String.valueOf(responseCode)).concat(":").concat(connection.getResponseMessage()));
			}

			InputStream in = connection.getInputStream();

			ByteArrayOutputStream boas = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int bytesRead;
			// Copies the stream 1024 bytes at a time until read returns -1 at end of stream.
			while ((bytesRead = in.read(buffer)) > 0)
			{
				boas.write(buffer, 0, bytesRead);
			}
			byte[] response = boas.toByteArray();
			// Decodes with the platform default charset.
			String responseData = new String(response);

			JSONObject data = new JSONObject(responseData);
			// The reply must be a JSON object with a "data" field; otherwise getString throws
			// JSONException and the method returns null.
			return data.getString("data");
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Produces key=value pairs joined by '&', with key and value URL-encoded, and keeps a trailing
	 * '&'. For example, {a:"x y"} gives "a=x+y&". Pair order follows the map's iteration order,
	 * and an empty map gives an empty array.
	 */
	private byte[] encodeParameters(Map<String, String> params, String paramsEncoding)
	{
		StringBuilder encodedParams = new StringBuilder();
		try
		{
			for (Map.Entry<String, String> entry : params.entrySet())
			{
				encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
				encodedParams.append('=');
				encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
				encodedParams.append('&');
			}
			return encodedParams.toString().getBytes(paramsEncoding);
		} catch (UnsupportedEncodingException uee)
		{
			throw new RuntimeException("不支持的编码格式: " + paramsEncoding, uee);
		}
	}
}
