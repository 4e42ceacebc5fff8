/*
 * Sends a password change, with the old and new passwords in a JSON body, through
 * RequestHttpClient and passes the outcome to a PwdModifyApiListener. On success, the reply is
 * parsed as RespBase; on failure, the message string is forwarded.
 */
package com.zenvavia.jmsmk.module.setting.model;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.CustomApp;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.req.ModifyLoginPwdReq;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.util.GsonUtil;

public class ModifyPwdModel implements IModifyPwdModel {

	private PwdModifyApiListener apiListener;
	
	public ModifyPwdModel(PwdModifyApiListener apiListener) {
		this.apiListener = apiListener;
	}

	@Override
	public void modifyPwd(String oldPwd, String newPwd) {
		// Both passwords go into the request exactly as given; this method does no format check of
		// its own, such as against RSAEncrypt.PW_PATTERN.
		ModifyLoginPwdReq modifyPwdReq = new ModifyLoginPwdReq();
		modifyPwdReq.setOldPassword(oldPwd);
		modifyPwdReq.setNewPassword(newPwd);
		RequestHttpClient.post(CustomApp.getInstance(),HttpApi.updatePswByAccessToken(),GsonUtil.toJsonStr(modifyPwdReq),new HttpResponseCallback() {
			
			@Override
			public void onSuccess(String jsonText) {
				// A malformed reply makes fromJson throw inside onSuccess rather than reaching
				// onModifyFail.
				RespBase respBase = new Gson().fromJson(jsonText, RespBase.class);
				apiListener.onModifySuc(respBase);
			}
			
			@Override
			public void onFinish() {}
			
			@Override
			public void onFailure(String strMsg, Throwable error) {
				apiListener.onModifyFail(strMsg);
			}
		});
	}
	
	
	public interface PwdModifyApiListener{
		void onModifySuc(RespBase respBase);
		void onModifyFail(String err);
	}

	
}
