/*
 * Changes the nickname by posting an UpdateUserInfoReq with only the nickname set, and reports the
 * result to a NickSettingApiListener. It posts to the same endpoint that
 * AccSettingModel.uploadAvatarInfo uses for the photo URL.
 */
package com.zenvavia.jmsmk.module.setting.model;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.CustomApp;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.req.UpdateUserInfoReq;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.util.GsonUtil;

public class NickSettingModel implements INickSettingModel {
	
	private NickSettingApiListener apiListener;

	public NickSettingModel(NickSettingApiListener apiListener) {
		this.apiListener = apiListener;
	}
	
	@Override
	public void modifyNick(String nick) {
		UpdateUserInfoReq userInfoReq = new UpdateUserInfoReq();
		userInfoReq.setNickName(nick);
		// The nickname is sent without any null or empty check; the reply is parsed as RespBase,
		// and a malformed body makes fromJson throw inside onSuccess instead of reaching
		// onNickModifyFail.
		RequestHttpClient.post(CustomApp.getInstance(), HttpApi.updateInfoByAccessToken(), GsonUtil.toJsonStr(userInfoReq), new HttpResponseCallback() {
			@Override
			public void onSuccess(String jsonText) {
				RespBase respBase = new Gson().fromJson(jsonText, RespBase.class);
				apiListener.onNickModifySuc(respBase);
			}
			
			@Override
			public void onFinish() {}
			
			@Override
			public void onFailure(String strMsg, Throwable error) {
				apiListener.onNickModifyFail(strMsg);
			}
		});
	}
	
	public interface NickSettingApiListener{
		void onNickModifySuc(RespBase respBase);
		void onNickModifyFail(String err);
	}
}
