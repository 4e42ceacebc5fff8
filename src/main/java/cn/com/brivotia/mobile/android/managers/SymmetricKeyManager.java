/*
 * Encrypts, decrypts and computes HMACs with a symmetric key named by a DEK id, and asks the
 * server to create a key or report the latest id. Each data operation validates its arguments and
 * verifies the PIN through CertManager. It then uses a key from imsSymmKeyAction's cache, or
 * fetches one with getSymmKey when none is cached, before running the local crypto or hmac call.
 * On success, the Result from the PIN check or key fetch is reused with its description replaced
 * by the Base64 output; an empty output becomes IE1061. Server calls follow a Begin, post,
 * decodeFilter, Final sequence.
 */
package cn.com.brivotia.mobile.android.managers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.IMSSymmKeyAction;
import cn.com.brivotia.mobile.android.net.NetworkInterface.NetworkCallback;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.result.Result.ResultListener;

import java.util.Map;
import java.util.logging.Level;

import org.json.JSONObject;

/**
 * 对称密钥相关
 */
public class SymmetricKeyManager {
	/**
	 * Kept to build a new CertManager for each PIN check.
	 */
	private Context mContext;
	/**
	 * A single action instance shared by every method: it builds and finishes server requests,
	 * answers cache lookups and runs the crypto and hmac calls.
	 */
	private IMSSymmKeyAction imsSymmKeyAction;
	
	public SymmetricKeyManager(Context context) {
		mContext = context;
		imsSymmKeyAction = new IMSSymmKeyAction(context);
	}
	
	/**
	 * 数据加解密
	 * @param userName
	 * @param PIN
	 * @param algID
	 * @param paddingflag
	 * @param isEnc
	 * @param dek
	 * @param data
	 * @return 
	 */
	private byte[] doCryptoData(String userName, String PIN, int algID, int paddingflag, 
			boolean isEnc, String dek, byte[] data){
		// isEnc picks the direction. dek is the key string, taken either from the cache or from a
		// getSymmKey result description.
		return imsSymmKeyAction.crypto(userName, PIN, algID, paddingflag, isEnc, dek, data);
	}
	
	/**
	 * hmac
	 * @param userName
	 * @param PIN
	 * @param hashAlg
	 * @param dek
	 * @param data
	 * @return 
	 */
	private byte[] doHmacData(String userName, String PIN, String hashAlg, 
			String dek, byte[] data){
		// dek is the same key string the crypto path uses; hashAlg goes through unchanged.
		return imsSymmKeyAction.hmac(userName, PIN, hashAlg, dek, data);
	}
	
	/**
	 * Fetches the key for newDekId from the server. On success, callers read the key from the
	 * Result's description and pass it straight to the crypto or hmac call. A transport failure
	 * maps to IE1041.
	 */
	private void getSymmKey(final String userName, final String accountId, final String newDekId, final ResultListener resultListener) {
		Map<String, String> params = imsSymmKeyAction.getDEKBegin(userName, accountId, newDekId);
		if (null == params) {
			resultListener.handleResult(imsSymmKeyAction.getLatestResult());
			return;
		} else {
			IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/secret/getSecret.do"), params, new NetworkCallback<JSONObject>() {
				@Override
				public void onFailed(String msg){
					Result result = new Result("IE1041", msg);
					resultListener.handleResult(result);
					IMSSdk.mLogger.log(Level.SEVERE, "生成DEK失败:".concat(msg));
				}

				@Override
				public void onSucceed(JSONObject data) {
					data = super.decodeFilter(data);
					Result result = imsSymmKeyAction.getDEKFinal(userName, accountId, newDekId, data);
					resultListener.handleResult(result);
				}
			});
		}
	}
	
	/**
	 * 加密明文
	 * @param userName
	 * @param pin
	 * @param userID
	 * @param dekID
	 * @param algID
	 * @param padding
	 * @param plainBytes
	 * @param resultListener
	 */
	public void encryptData(final String userName, final String pin, final String userID, final String dekID, 
			final int algID, final int padding, 
			final byte[] plainBytes, final ResultListener resultListener) {
		// The cache is read here, before validation and the PIN check, so the value seen at call
		// time is used. decryptData and hmacData read it only after the PIN is accepted.
		final String cachedDEK = imsSymmKeyAction.getCachedDEK(dekID);
		// algID must be 1 or 2, and padding must be 0 or 1. For example, algID 3 or padding 2
		// returns IE1013 before any PIN check.
		if (TextUtils.isEmpty(userName)
				|| TextUtils.isEmpty(pin)
				|| TextUtils.isEmpty(userID)
				|| TextUtils.isEmpty(dekID)
				|| (1 != algID && 2 != algID)
				|| (0 != padding && 1 != padding)
				|| null == plainBytes || plainBytes.length <= 0) {
	          resultListener.handleResult(new Result("IE1013"));
	          return;
	      }	
		
	    //校验密码
		new CertManager(mContext).verifyPIN(userName, pin, new ResultListener() {
			@Override
			public void handleResult(Result result) {
				if(TextUtils.equals("000000", result.getResultID())) {
					if(TextUtils.isEmpty(cachedDEK)) {
						//拿kmc秘钥
						getSymmKey(userName, userID, dekID, new ResultListener() {
							@Override
							public void handleResult(Result result) {
								if(TextUtils.equals("000000", result.getResultID())) {
									//数据加解密
									final byte[] cipherBytes = doCryptoData(userName, pin, algID, padding, true, result.getResultDesc(), plainBytes);
									if(null == cipherBytes || cipherBytes.length <= 0) {
										result = new Result("IE1061");
									}else {
										// NO_WRAP keeps the text on one line: for example, 32
										// cipher bytes give 44 characters with no trailing
										// newline.
										String cipherText = Base64.encodeToString(cipherBytes, Base64.NO_WRAP );
										result.setResultDesc(cipherText);
									}
								} 
								// A failed key fetch reaches the listener unchanged, so the caller
								// sees the fetch's own error code, such as IE1041.
								resultListener.handleResult(result);
							}
						});
					}else {
						//数据加解密
						final byte[] cipherBytes = doCryptoData(userName, pin, algID, padding, true, cachedDEK, plainBytes);
						if(null == cipherBytes || cipherBytes.length <= 0) {
							// A failed encryption replaces the PIN-check Result; on success, that
							// same Result carries the ciphertext.
							result = new Result("IE1061");
						}else {
							String cipherText = Base64.encodeToString(cipherBytes, Base64.NO_WRAP );
							result.setResultDesc(cipherText);
						}
						resultListener.handleResult(result);
					}
				}else {
					resultListener.handleResult(result);
				}	
			}
		});	
	}
	
	/**
	 * 解密
	 * @param userName
	 * @param pin
	 * @param userID
	 * @param dekID
	 * @param algID
	 * @param padding
	 * @param cipherBytes
	 * @param resultListener
	 */
	public void decryptData(final String userName, final String pin, final String userID, final String dekID, 
			final int algID, final int padding, 
			final byte[] cipherBytes, final ResultListener resultListener) {
		if (TextUtils.isEmpty(userName)
				|| TextUtils.isEmpty(pin)
				|| TextUtils.isEmpty(userID)
				|| TextUtils.isEmpty(dekID)
				|| (1 != algID && 2 != algID)
				|| (0 != padding && 1 != padding)
				|| null == cipherBytes || cipherBytes.length <= 0) {
	          resultListener.handleResult(new Result("IE1013"));
	          return;
	      }	
		
	    //校验密码
		new CertManager(mContext).verifyPIN(userName, pin, new ResultListener() {
			@Override
			public void handleResult(Result result) {
				if(TextUtils.equals("000000", result.getResultID())) {
					// Unlike encryptData, the cache is read only after the PIN has been accepted.
					String cachedDEK = imsSymmKeyAction.getCachedDEK(dekID);
					if(TextUtils.isEmpty(cachedDEK)) {
						//拿kmc秘钥
						getSymmKey(userName, userID, dekID, new ResultListener() {
							@Override
							public void handleResult(Result result) {
								if(TextUtils.equals("000000", result.getResultID())) {
									//数据加解密
									final byte[] plainBytes = doCryptoData(userName, pin, algID, padding, false, result.getResultDesc(), cipherBytes);
									if(null == plainBytes || plainBytes.length <= 0) {
								        result = new Result("IE1061");
									}else {
										// The plaintext comes back Base64-encoded in the
										// description, not as a raw string, so callers must decode
										// it.
										String plainText = Base64.encodeToString(plainBytes, Base64.NO_WRAP );
								        result.setResultDesc(plainText);
								    }
								}
								resultListener.handleResult(result);
							}
						});
					}else {
						//数据加解密
						final byte[] plainBytes = doCryptoData(userName, pin, algID, padding, false, cachedDEK, cipherBytes);
						if(null == plainBytes || plainBytes.length <= 0) {
					        result = new Result("IE1061");
						}else {
							String plainText = Base64.encodeToString(plainBytes, Base64.NO_WRAP );
					        result.setResultDesc(plainText);
					    }
						resultListener.handleResult(result);
					}
				}else {
					resultListener.handleResult(result);
				}	
				
			}
		});	
		
	}
	
	/**
	 * 申请对称密钥
	 * @param userName
	 * @param accountId
	 * @param resultListener
	 */
	public void genSymmKey(final String userName, final String accountId, final ResultListener resultListener) {
		// There are no argument checks here; a null map from genDEKBegin reports getLatestResult.
		// A transport failure is IE1059.
		Map<String, String> params = imsSymmKeyAction.genDEKBegin(userName, accountId);
		if (null == params) {
			resultListener.handleResult(imsSymmKeyAction.getLatestResult());
			return;
		} else {
			IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/secret/updateId.do"), params, new NetworkCallback<JSONObject>() {
				@Override
				public void onFailed(String msg){
					Result result = new Result("IE1059", msg);
					resultListener.handleResult(result);
					IMSSdk.mLogger.log(Level.SEVERE, "生成DEK失败:".concat(msg));
				}

				@Override
				public void onSucceed(JSONObject data) {
					data = super.decodeFilter(data);
					Result result = imsSymmKeyAction.genDEKFinal(userName, accountId, data);
					resultListener.handleResult(result);
				}
			});
		}
	}
	
	/**
	 * 获取DEKID
	 * @param userName
	 * @param accountId
	 * @param resultListener
	 */
	public void getDEKID(final String userName, final String accountId, final ResultListener resultListener) {
		// Same shape, against the recent-id endpoint; a transport failure is IE1060.
		Map<String, String> params = imsSymmKeyAction.getDEKIDBegin(userName, accountId);
		if (null == params) {
			resultListener.handleResult(imsSymmKeyAction.getLatestResult());
			return;
		} else {
			IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/secret/getRecentId.do"), params, new NetworkCallback<JSONObject>() {
				@Override
				public void onFailed(String msg){
					Result result = new Result("IE1060", msg);
					resultListener.handleResult(result);
					IMSSdk.mLogger.log(Level.SEVERE, "获取DEKID失败:".concat(msg));
				}

				@Override
				public void onSucceed(JSONObject data) {
					data = super.decodeFilter(data);
					Result result = imsSymmKeyAction.getDEKIDFinal(userName, accountId, data);
					resultListener.handleResult(result);
				}
			});
		}
	}
	
	/**
	 * Hmac
	 * @param userName
	 * @param pin
	 * @param userID
	 * @param dekID
	 * @param hashAlg
	 * @param plainBytes
	 * @param resultListener
	 */
	public void hmacData(final String userName, final String pin, final String userID, final String dekID, 
			final String hashAlg, final byte[] plainBytes, final ResultListener resultListener) {
		// hashAlg is checked only for emptiness; its value goes straight to hmac. Unlike the
		// crypto methods, there is no range check on an algorithm or padding number.
		if (TextUtils.isEmpty(userName)
				|| TextUtils.isEmpty(pin)
				|| TextUtils.isEmpty(userID)
				|| TextUtils.isEmpty(dekID)
				|| TextUtils.isEmpty(hashAlg)
				|| null == plainBytes || plainBytes.length <= 0) {
	          resultListener.handleResult(new Result("IE1013"));
	          return;
	      }
	    //校验密码
		new CertManager(mContext).verifyPIN(userName, pin, new ResultListener() {
			@Override
			public void handleResult(Result result) {
				if(TextUtils.equals("000000", result.getResultID())) {
					String cachedDEK = imsSymmKeyAction.getCachedDEK(dekID);
					if(TextUtils.isEmpty(cachedDEK)) {
						//拿kmc秘钥
						getSymmKey(userName, userID, dekID, new ResultListener() {
							@Override
							public void handleResult(Result result) {
								if(TextUtils.equals("000000", result.getResultID())) {
									//计算hmac
									final byte[] hmacBytes = doHmacData(userName, pin, hashAlg, result.getResultDesc(), plainBytes);
									if(null == hmacBytes || hmacBytes.length <= 0) {
								        result = new Result("IE1061");
									}else {
										String hmacText = Base64.encodeToString(hmacBytes, Base64.NO_WRAP );
								        result.setResultDesc(hmacText);
								    }
								}
								resultListener.handleResult(result);
							}
						});
					}else {
						//计算hmac
						final byte[] hmacBytes = doHmacData(userName, pin, hashAlg, cachedDEK, plainBytes);
						// A null or empty digest is reported with the same IE1061 used for
						// encryption and decryption failures.
						if(null == hmacBytes || hmacBytes.length <= 0) {
					        result = new Result("IE1061");
						}else {
							String hmacText = Base64.encodeToString(hmacBytes, Base64.NO_WRAP );
					        result.setResultDesc(hmacText);
					    }
						resultListener.handleResult(result);
					}
				}else {
					resultListener.handleResult(result);
				}	
				
			}
		});	
	}
}
