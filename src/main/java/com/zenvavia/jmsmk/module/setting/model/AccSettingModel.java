/*
 * Uploads an avatar image file and saves a photo URL to the user profile, reporting each step to
 * an AccSettingApiListener. uploadFile builds a multipart request on its own CustomAsyncHttpClient
 * and attaches the access and refresh tokens as headers and form fields. It then turns the raw
 * response bytes into an UploadFileResp or an error string. uploadAvatarInfo posts the URL through
 * RequestHttpClient and passes the same URL back on success. Neither method calls the other.
 */
package com.zenvavia.jmsmk.module.setting.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zenvavia.jmsmk.CustomApp;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.common.Common;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.CustomAsyncHttpClient;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.req.UpdateUserInfoReq;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.net.http.bean.resp.UploadFileResp;
import com.zenvavia.jmsmk.util.GsonUtil;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

public class AccSettingModel implements IAccSettingModel {

	private AccSettingApiListener apiListener;
	
    /**
     * Localized generic network-error text, loaded once in the constructor and used for every
     * failure that has no displayable reason.
     */
    private String errTip = "";
	public AccSettingModel(AccSettingApiListener apiListener) {
		this.apiListener = apiListener;
		errTip = CustomApp.getInstance().getResources().getString(R.string.net_err_try_later);
	}
	
	public interface AccSettingApiListener{
		
		void onFileUploadSuc(UploadFileResp fileResp);
		void onFileUploadFail(String error);
		void onAvatarInfoUploadSuc(RespBase respBase,String photo_url);
		void onAvatarInfoUploadFail(String err);
	}

	@Override
	public void uploadFile(final String photoPath) {
		// rp.put checks that the file exists, so a missing path fails at once with a fixed message
		// and no request is sent.
		File avatarFile = new File(photoPath);
        RequestParams rp = new RequestParams();
        try {
			rp.put("file", avatarFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			apiListener.onFileUploadFail("文件不存在");
			return;
		}

        CustomAsyncHttpClient httpClient = new CustomAsyncHttpClient();
        httpClient.addHeader("ngAccessCode", "jmappaccesscode");
		// Prefers the in-memory token in Common and falls back to the stored one only when it is
		// null; an empty in-memory string is kept as is, so no token header is added.
		String strNgAccessToken  = Common.ngAccessToken;
        if (strNgAccessToken == null){
			strNgAccessToken = SecureSharedPreferences.getString("ngAccessToken");
		}
		String strRefreshToken  = SecureSharedPreferences.getString("ngRefreshToken");
        // Headers are added only for non-empty tokens, so with no tokens stored only the
        // access-code header goes out.
        if (!TextUtils.isEmpty(strNgAccessToken))
        	httpClient.addHeader("ngAccessToken", strNgAccessToken);
        if (!TextUtils.isEmpty(strRefreshToken))
        	httpClient.addHeader("ng_refresh_token", strRefreshToken);
        
        
        // The same values are also sent as form fields alongside the file part.
        rp.put("ngAccessCode", "jmappaccesscode");
        rp.put("ngAccessToken: ", strNgAccessToken);
        rp.put("ngRefreshToken: ", strRefreshToken);
		httpClient.post(CustomApp.getInstance(), HttpApi.fileUpload(), rp, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] header, byte[] responseBody) {
				// A null body on a success status is treated as a network error instead of being
				// parsed.
				if(responseBody == null){
					apiListener.onFileUploadFail(errTip);
				}else{
					String strResp;
					try {
						strResp = new String(responseBody, "UTF-8");
						// Only UnsupportedEncodingException and Gson's JsonParseException are
						// caught, and either one is reported as errTip.
						UploadFileResp fileResp = new Gson().fromJson(strResp, UploadFileResp.class);
						apiListener.onFileUploadSuc(fileResp);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						apiListener.onFileUploadFail(errTip);
					} catch (JsonParseException e) {
						e.printStackTrace();
						apiListener.onFileUploadFail(errTip);
					}
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] responseBody, Throwable error) {					
				if(responseBody == null)
					apiListener.onFileUploadFail(errTip);
				else{
					String strResp = null;
					try {
						// Server text is shown only when it is 120 characters or fewer: a
						// 40-character message passes through, while a 121-character body becomes
						// errTip.
						strResp = new String(responseBody, "UTF-8");
						// 内容过长（如html页面），也按网络错误处理
						if (strResp.length() > 120)
							strResp = errTip;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// If decoding the bytes fails, strResp stays null and the listener receives
					// null.
					apiListener.onFileUploadFail(strResp);
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
		});
	}

	@Override
	public void uploadAvatarInfo(final String photoUrl) {
		UpdateUserInfoReq avatarInfoReq = new UpdateUserInfoReq();
		avatarInfoReq.setPhotoUrl(photoUrl);
		
		RequestHttpClient.post(CustomApp.getInstance(), HttpApi.updateInfoByAccessToken(), GsonUtil.toJsonStr(avatarInfoReq), new HttpResponseCallback() {

			@Override
			public void onSuccess(String jsonText) {
				RespBase respBase = new Gson().fromJson(jsonText, RespBase.class);
				// The URL that was sent is passed back alongside the response, captured through
				// the final parameter.
				apiListener.onAvatarInfoUploadSuc(respBase,photoUrl);
			}
			
			@Override
			public void onFinish() {}
			
			@Override
			public void onFailure(String strMsg, Throwable error) {
				apiListener.onAvatarInfoUploadFail(strMsg);
			}
		});
	}

}
