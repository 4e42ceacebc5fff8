/*
 * Signs data with a user's certificate key and verifies signatures, either on the device or
 * through the SDK server. Each public signing call checks its arguments and that a certificate
 * exists for the user, then verifies the PIN through CertManager, and only on success hands off to
 * a private do* method. In collaborative mode these methods sign in two steps: a Begin call builds
 * request parameters, the server is posted to, and a Final call finishes the signature from the
 * decoded reply; otherwise the key on the device signs alone. Asynchronous methods report through
 * a ResultListener, with "000000" meaning success; the blocking sign returns the signature or
 * null.
 */
package cn.com.brivotia.mobile.android.managers;

import android.content.Context;
import android.text.TextUtils;

import cn.com.brivotia.mobile.android.IMSCertAction;
import cn.com.brivotia.mobile.android.IMSError;
import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.IMSSignAction;
import cn.com.brivotia.mobile.android.net.NetworkInterface.NetworkCallback;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.result.Result.ResultListener;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import org.json.JSONObject;

/**
 * 签名相关
 */
public class SignManager {
	/**
	 * Kept to build the per-call IMSSignAction and CertManager instances that the signing paths
	 * use.
	 */
	private Context mContext;
	/**
	 * Used by the local and online verify methods; the private signing helpers build their own
	 * instance instead.
	 */
	private IMSSignAction imsSignAction;
	/**
	 * Used only for the certificate-existence check that runs before each signing call.
	 */
	private IMSCertAction imsCertAction;
	
	public SignManager(Context context) {
		mContext = context;
		imsSignAction = new IMSSignAction(context);
		imsCertAction = new IMSCertAction(context);
	}
	
	/**
	 * 拿到kmc返回数据
	 */
	private void doHashSign(final String userName, final String PIN,
			final byte[] plainBytes, final int ecAlg, final String hashAlg, final ResultListener resultListener) {
		// 签名
		IMSSignAction imsSignAction = new IMSSignAction(mContext);
		// Collaborative mode needs a server round trip before the signature is complete. This
		// branch differs from doSign's collaborative branch only by passing true to
		// collaborateSignBegin. hashAlg reaches only the local signHash call.
		if (imsSignAction.isCollaborative()) {
			Map<String, String> params = imsSignAction.collaborateSignBegin(userName,
					plainBytes, true);
			// A null map means Begin could not build a request. Its reason is read from
			// getLatestResult on the same instance, and nothing is posted.
			if (null == params) {
				resultListener.handleResult(imsSignAction.getLatestResult());
				return;
			} else {
				// The callback captures the local imsSignAction, so collaborateSignFinal runs on
				// the same instance whose Begin produced the params.
				IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/user/getSignedValNew.do"), params, new NetworkCallback<JSONObject>() {
					@Override
					public void onFailed(String msg){
						// A transport failure becomes IE1007 carrying the network message. The
						// listener is called before the log line.
						Result result = new Result("IE1007", msg);
						resultListener.handleResult(result);
						IMSSdk.mLogger.log(Level.SEVERE, "签名失败:".concat(msg));
					}

					@Override
					public void onSucceed(JSONObject data) {
						// The raw reply goes through decodeFilter before Final reads it. Final's
						// Result, success or failure, goes to the listener unchanged.
						data = super.decodeFilter(data);
						Result result = imsSignAction.collaborateSignFinal(userName, PIN, plainBytes, ecAlg, data);
						resultListener.handleResult(result);
					}
				});
			}
		} else {
			String signedValue = imsSignAction.signHash(userName, PIN,
					plainBytes, ecAlg, hashAlg);
			// A null or empty signature is the only failure signal from the local signer. The
			// error text comes from a new IMSError, not from a Result on the action.
			if (TextUtils.isEmpty(signedValue)) {
				String resultStr = new IMSError().toString();
				IMSSdk.mLogger.log(Level.SEVERE, "签名失败:".concat(resultStr));
				resultListener.handleResult(new Result("IE1007", resultStr));
			} else {
				// On success the signature string travels in the Result's description field under
				// ID 000000.
				resultListener.handleResult(new Result("000000", signedValue));
			}
		}
	}

	/**
	 * 签名
	 */
	private void doSign(final String userName, final String PIN,
			final byte[] plainBytes, final int ecAlg, final ResultListener resultListener) {
		// 签名
		IMSSignAction imsSignAction = new IMSSignAction(mContext);
		// Same flow as doHashSign, but with false as the Begin flag and sign instead of signHash
		// on the local branch.
		if (imsSignAction.isCollaborative()) {
			Map<String, String> params = imsSignAction.collaborateSignBegin(userName,
					plainBytes, false);
			if (null == params) {
				resultListener.handleResult(imsSignAction.getLatestResult());
				return;
			} else {
				IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/user/getSignedValNew.do"), params, new NetworkCallback<JSONObject>() {
					@Override
					public void onFailed(String msg) {
						Result result = new Result("IE1007", msg);
						resultListener.handleResult(result);
						IMSSdk.mLogger.log(Level.SEVERE, "签名失败:".concat(msg));
					}
					@Override
					public void onSucceed(JSONObject data) {
						data = super.decodeFilter(data);
						Result result = imsSignAction.collaborateSignFinal(userName, PIN, plainBytes, ecAlg, data);
						resultListener.handleResult(result);
					}
				});
			}
		} else {
			String signedValue = imsSignAction.sign(userName, PIN,
					plainBytes, ecAlg);
			if (TextUtils.isEmpty(signedValue)) {
				String resultStr = new IMSError().toString();
				IMSSdk.mLogger.log(Level.SEVERE, "签名失败:".concat(resultStr));
				resultListener.handleResult(new Result("IE1007", resultStr));
			} else {
				resultListener.handleResult(new Result("000000", signedValue));
			}
		}
	}
	
	/**
	 * 拿到kmc返回数据
	 */
	private void doSignWithToken(final String userName, final String PIN,
			final byte[] plainBytes, final int ecAlg, final long counter, final String signToken, final ResultListener resultListener) {
		// 签名
		IMSSignAction imsSignAction = new IMSSignAction(mContext);
		if (imsSignAction.isCollaborative()) {
			// The collaborative path passes the PIN, counter and signToken to Begin and again to
			// Final. The local branch calls the same sign as doSign, with neither counter nor
			// token.
			Map<String, String> params = imsSignAction.collaborateSignWithTokenBegin(userName, PIN, 
					plainBytes, counter, signToken, false);
			if (null == params) {
				resultListener.handleResult(imsSignAction.getLatestResult());
				return;
			} else {
				IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/user/getSignedValNew.do"), params, new NetworkCallback<JSONObject>() {
					@Override
					public void onFailed(String msg){
						Result result = new Result("IE1007", msg);
						resultListener.handleResult(result);
						IMSSdk.mLogger.log(Level.SEVERE, "签名失败:".concat(msg));
					}

					@Override
					public void onSucceed(JSONObject data) {
						data = super.decodeFilter(data);
						Result result = imsSignAction.collaborateSignWithTokenFinal(userName, PIN, 
								plainBytes, ecAlg, counter, signToken, data);
						resultListener.handleResult(result);
					}
				});
			}
		} else {
			String signedValue = imsSignAction.sign(userName, PIN, plainBytes, ecAlg);
			if (TextUtils.isEmpty(signedValue)) {
				String resultStr = new IMSError().toString();
				IMSSdk.mLogger.log(Level.SEVERE, "签名失败:".concat(resultStr));
				resultListener.handleResult(new Result("IE1007", resultStr));
			} else {
				resultListener.handleResult(new Result("000000", signedValue));
			}
		}
	}
	
	/**
	 * 本地验证attach
	 */
	public boolean attachVerifyLocal(String signedData) {
		// Synchronous and on the device only: no listener and no network call.
		return imsSignAction.attachVerifyLocal(signedData);
	}
	
	/**
	 * 服务端attach验证
	 */
	public void attachVerifyOnLine(String signedData, final ResultListener resultListener) {
		// Online verification follows the same pattern as collaborative signing. Begin builds the
		// request, the server checks it, and verifyFinal turns the decoded reply into the Result.
		// A null map reports getLatestResult and skips the post.
		Map<String, String> params = imsSignAction.attachVerifyBegin(signedData);
		if(null == params) {
			resultListener.handleResult(imsSignAction.getLatestResult());			
		}else {
			IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/sign/attachedVerify.action"), params, new NetworkCallback<JSONObject>() {
				@Override
				public void onFailed(String msg) {
					// Every online verify maps a transport failure to IE1042 with the network
					// message.
					Result result = new Result("IE1042", msg);
					resultListener.handleResult(result);
					IMSSdk.mLogger.log(Level.SEVERE, "attach验签失败:".concat(msg));
				}

				@Override
				public void onSucceed(JSONObject data) {
				    data = super.decodeFilter(data);
					Result result = imsSignAction.verifyFinal(data);
					resultListener.handleResult(result);
				}
			});
		}
	}
	
	/**
	 * 本地验证detach
	 */
	public boolean detachVerifyLocal(String signedData, byte[] plainData) {
		return imsSignAction.detachVerifyLocal(signedData, plainData);
	}
	
	/**
	 * 服务端detach验证
	 */
	public void detachVerifyOnLine(String plainData, String signedData, final ResultListener resultListener) {
		// Same Begin, post and verifyFinal pattern, against the detached endpoint. Note that the
		// plain data is passed here as a String, while the local variant takes bytes.
		Map<String, String> params = imsSignAction.detachVerifyBegin(plainData, signedData);
		if(null == params) {
			resultListener.handleResult(imsSignAction.getLatestResult());			
		}else {
			IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/sign/detachedVerify.action"), params, new NetworkCallback<JSONObject>() {
				@Override
				public void onFailed(String msg) {
					Result result = new Result("IE1042", msg);
					resultListener.handleResult(result);
					IMSSdk.mLogger.log(Level.SEVERE, "detach验签失败:".concat(msg));
				}

				@Override
				public void onSucceed(JSONObject data) {
				    data = super.decodeFilter(data);
					Result result = imsSignAction.verifyFinal(data);
					resultListener.handleResult(result);
				}
			});
		}
	}
	
	/**
	 * 本地验证raw
	 */
	public boolean rawVerifyLocal(String certSN, byte[] plainBytes, String signature){
		return imsSignAction.rawVerifyLocal(certSN, plainBytes, signature);
	}
	
	/**
	 * 服务端raw验证
	 */
	public void rawVerifyOnLine(String certSN, String plain, String signature, final ResultListener resultListener) {
		// Same pattern for a raw signature identified by certificate serial number, posted to the
		// raw endpoint.
		Map<String, String> params = imsSignAction.rawVerifyBegin(certSN, plain, signature);
		if(null == params) {
			resultListener.handleResult(imsSignAction.getLatestResult());	
		}else {
			IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/sign/rawVerify.do"), params, new NetworkCallback<JSONObject>() {
				@Override
				public void onFailed(String msg) {
					Result result = new Result("IE1042", msg);
					resultListener.handleResult(result);
					IMSSdk.mLogger.log(Level.SEVERE, "raw验签失败:".concat(msg));
				}

				@Override
				public void onSucceed(JSONObject data) {
				    data = super.decodeFilter(data);
					Result result = imsSignAction.verifyFinal(data);
					resultListener.handleResult(result);
				}
			});
		}
	}
	
	/**
	 * 签名
	 * 
	 * @param userName
	 *            用户名
	 * @param PIN
	 *            用户密码
	 * @param plainBytes
	 *            原文
	 * @param ecAlg
	 *            签名算法
	 * @param resultListener
	 *            完成回调
	 */
	public void sign(final String userName, final String PIN,
			final byte[] plainBytes, final int ecAlg, final ResultListener resultListener) {
		// Checks run in order from cheapest to costliest. For example, an empty byte array fails
		// with IE1013 before the certificate lookup or any PIN check runs.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(PIN)
				|| null == plainBytes || plainBytes.length <= 0) {
			resultListener.handleResult(new Result("IE1013"));
			return;
		}
		// 验证有没有证书
		if (!imsCertAction.certExist(userName)) {
			// IE1005 means no certificate is stored for userName. The PIN is not checked in that
			// case.
			resultListener.handleResult(new Result("IE1005"));
			return;
		}
		//校验密码
		new CertManager(mContext).verifyPIN(userName, PIN, new ResultListener() {
			@Override
			public void handleResult(Result result) {
				if(TextUtils.equals("000000", result.getResultID())) {
					//签名
					doSign(userName, PIN, plainBytes, ecAlg, resultListener);
				}else {
					resultListener.handleResult(result);
				}
				
			}
		});	
	}
	
	/**
	 * 签名
	 * 
	 * @param userName
	 *            用户名
	 * @param PIN
	 *            用户密码
	 * @param plainBytes
	 *            原文
	 * @param ecAlg
	 *            签名算法
	 * @param hashAlg
	 *            hash算法
	 * @param resultListener
	 *            完成回调
	 * 
	 */
	public void signHash(final String userName, final String PIN,
			final byte[] plainBytes, final int ecAlg, final String hashAlg, final ResultListener resultListener) {
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(PIN)
				|| null == plainBytes || plainBytes.length <= 0) {
			resultListener.handleResult(new Result("IE1013"));
			return;
		}

		// 验证有没有证书
		if (!imsCertAction.certExist(userName)) {
			resultListener.handleResult(new Result("IE1005"));
			return;
		}
		//校验密码
		new CertManager(mContext).verifyPIN(userName, PIN, new ResultListener() {
			@Override
			public void handleResult(Result result) {
				if(TextUtils.equals("000000", result.getResultID())) {
					//签名
					doHashSign(userName, PIN, plainBytes, ecAlg, hashAlg, resultListener);
				}else {
					resultListener.handleResult(result);
				}	
			}
		});	
	}
	
	/**
	 * 二合一签名
	 * 
	 * @param userName
	 *            用户名
	 * @param PIN
	 *            用户密码
	 * @param plainBytes
	 *            原文
	 * @param ecAlg
	 *            签名算法
	 * @param counter
	 *            OTP时间，不能为0
	 * @param token_challenge
	 *            OTP挑战值
	 * @param resultListener
	 *            完成回调
	 * 
	 */
	public void signWithToken(final String userName, final String PIN,
			final byte[] plainBytes, final int ecAlg, final long counter, final String token_challenge, final ResultListener resultListener) {
		// Same checks as sign, plus counter, which must be nonzero. For example, counter 0 returns
		// IE1013 without touching the certificate store.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(PIN)
				|| null == plainBytes || plainBytes.length <= 0 || 0 == counter) {
			resultListener.handleResult(new Result("IE1013"));
			return;
		}
		// 验证有没有证书
		if (!imsCertAction.certExist(userName)) {
			resultListener.handleResult(new Result("IE1005"));
			return;
		}
		//校验密码
		new CertManager(mContext).verifyPIN(userName, PIN, new ResultListener() {
			@Override
			public void handleResult(Result result) {
				if(TextUtils.equals("000000", result.getResultID())) {
					//签名
					doSignWithToken(userName, PIN, plainBytes, ecAlg, counter, token_challenge, resultListener);
				}else {
					resultListener.handleResult(result);
				}	
			}
		});	
	}
	
	/**
	 * 验证二合一签名
	 * 
	 * @param userName
	 * @param tokenType
	 *            类型
	 * @param token_challenge
	 * @param cert_sn
	 *            证书的SN
	 * @param signedValue
	 *            签名值
	 * @param plainBytes
	 *            原文
	 * @param resultListener
	 *            完成回调
	 * 
	 */
	public void verifyWithTokenOnLine(String userName, String tokenType, String token_challenge
			, String cert_sn, String signedValue, String plainBytes, final ResultListener resultListener) {
		// Same Begin, post and verifyFinal pattern against the token-and-sign endpoint. None of
		// the six arguments is checked here before Begin sees them.
		Map<String, String> params = imsSignAction.verifyWithTokenBegin(userName, tokenType, 
				token_challenge, cert_sn, signedValue, plainBytes);
		if (null == params) {
			resultListener.handleResult(imsSignAction.getLatestResult());
		} else {
			IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/sign/verifyTokenAndSign"), params, new NetworkCallback<JSONObject>() {
				@Override
				public void onFailed(String msg) {
					Result result = new Result("IE1042", msg);
					resultListener.handleResult(result);
					IMSSdk.mLogger.log(Level.SEVERE, "raw验签失败:".concat(msg));
				}

				@Override
				public void onSucceed(JSONObject data) {
				    data = super.decodeFilter(data);
					Result result = imsSignAction.verifyFinal(data);
					resultListener.handleResult(result);
				}
			});
		}
	}
	
	/**
	 * 阻塞式方法-签名
	 * 
	 * @param userName
	 *            用户名
	 * @param PIN
	 *            用户密码
	 * @param plainBytes
	 *            原文
	 * @param ecAlg
	 *            签名算法
	 */
	public String sign(String userName, String PIN,
			byte[] plainBytes, int ecAlg) throws InterruptedException, ExecutionException {
		// The blocking variant reports every failure as null: bad arguments, a missing
		// certificate, a rejected PIN or a failed signature all look the same to the caller.
		if(TextUtils.isEmpty(userName)||TextUtils.isEmpty(PIN)||null==plainBytes || plainBytes.length<=0)
		{
			return null;
		}
		// 验证有没有证书
		if (!imsCertAction.certExist(userName)) {
			return null;
		}
		//校验密码
		int res = new CertManager(mContext).verifyPIN(userName, PIN);
		// The blocking verifyPIN returns an int, and only 10000 counts as success. This differs
		// from the "000000" string used on the asynchronous path.
		if (10000 != res) {
			return null;
		}
		return doSign(userName, PIN, plainBytes, ecAlg);
	}
	
	/**
	 * 阻塞式方法-拿到kmc返回数据
	 */
	private String doSign(String userName, String PIN,
			byte[] plainBytes, int ecAlg) throws InterruptedException, ExecutionException {
		// 签名
		String signedValue = null;
		IMSSignAction imsSignAction = new IMSSignAction(mContext);
		if (imsSignAction.isCollaborative()) {
			Map<String, String> params = imsSignAction.collaborateSignBegin(userName,
					plainBytes, false);
			if(null == params) {
				return null;
			}else {
				// httpPostSync returns the reply directly. Since there is no callback to decode it
				// on, the reply is decoded through networkInterface.decodeFilter before Final.
				JSONObject data = IMSSdk.networkInterface.httpPostSync("/".concat(IMSSdk.APP_NAME).concat("/user/getSignedValNew.do"), params);
				Result result = imsSignAction.collaborateSignFinal(userName, PIN, plainBytes, ecAlg, IMSSdk.networkInterface.decodeFilter(data));
				// On success the signature is read from the Result description; any other ID
				// yields null.
				if(TextUtils.equals("000000", result.getResultID())) {
					signedValue = result.getResultDesc();
				}else {
					return null;
				}
			}
		}else{
			// Local signing returns whatever sign gives, which may itself be null or empty.
			signedValue = imsSignAction.sign(userName, PIN,
					plainBytes, ecAlg);
		}
		return signedValue;
	}


}
