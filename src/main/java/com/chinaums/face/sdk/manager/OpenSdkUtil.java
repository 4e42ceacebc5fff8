/*
 * Sends BaseRequest objects through UmsConnection and relays the outcome to the caller's
 * IRequestCallback. doRequest logs the request, then wraps the callback so that each of the four
 * outcomes (timeout, success, network error, server error) is logged with the request's action
 * code before being forwarded unchanged. The singleton holds no per-request state, so one instance
 * serves all requests.
 */
package com.chinaums.face.sdk.manager;

import android.content.Context;

import com.chinaums.face.sdk.util.UmsLogger;
import com.chinaums.opensdk.net.Timeout;
import com.chinaums.opensdk.net.UmsConnection;
import com.chinaums.opensdk.net.base.BaseRequest;
import com.chinaums.opensdk.net.base.BaseResponse;
import com.chinaums.opensdk.net.base.IRequestCallback;

/**
 * ums open sdk 服务请求
 */
public class OpenSdkUtil {
	
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully constructed
	 * instance to other threads.
	 */
	private static volatile OpenSdkUtil instance;

	public static OpenSdkUtil getInstance(){
		if(null == instance){
			synchronized (OpenSdkUtil.class) {
				if(null == instance){
					instance = new OpenSdkUtil();
				}
			}
		}
		return instance;
	}
	
	static final String TAG = "OpenSdkUtil";
	
    public void doRequest(Context mContext, String encryptedKey, final BaseRequest request, Class<? extends BaseResponse> responseClass, final IRequestCallback callback){

		String requestJson = request.toString();
		// Captured as final so the anonymous callback below can tag its log lines with it after
		// the request has been sent.
		final String actionCode = request.getActionCode();
		UmsLogger.debug(TAG, "requestJson : " + requestJson);
		
		// The wrapper adds only logging. Results reach the caller's callback with the same
		// arguments, on whatever thread UmsConnection invokes them.
		UmsConnection.doServerRequest(mContext, encryptedKey, request, null, Timeout.SLOW, responseClass, false, new IRequestCallback() {
			
			@Override
			public void onTimeout(Context mContext) {
				UmsLogger.debug(TAG, "uri : " +  actionCode + ";RequestCallback onTimeout");
				callback.onTimeout(mContext);
				
			}
			
			@Override
			public void onSuccess(Context mContext, BaseResponse response) {
				UmsLogger.debug(TAG, "uri : " +  actionCode + ";RequestCallback onSuccess : " + response._rawJson);
				callback.onSuccess(mContext, response);
				
			}
			
			@Override
			public void onNetError(Context mContext, String uri, String errMsg,
					int httpStatusCode) {
				UmsLogger.debug(TAG, "uri : " +  actionCode + ";RequestCallback onNetError httpStatus:" + httpStatusCode + ";errCode:" + uri + ";errInfo:" + errMsg);
				callback.onNetError(mContext, uri, errMsg, httpStatusCode);
				
			}
			
			@Override
			public void onError(Context mContext, String uri, String errMsg,
					BaseResponse baseResp) {
				UmsLogger.debug(TAG, "uri : " +  actionCode + ";RequestCallback onError" + baseResp._rawJson);
				callback.onError(mContext, uri, errMsg, baseResp);
				
			}
		});
    }

	public interface ResultCallback {

		void onResult(String data, String token);

		void onFailure(String errCode,String errMsg);

	}

}
