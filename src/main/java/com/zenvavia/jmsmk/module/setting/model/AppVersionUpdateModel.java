/*
 * Fetches app version information with a GET request and reports it to an ApiListener. When the
 * parsed response has code 0 and non-null data, it first stores the server's version number in
 * Common.svcVersionCode, so the value is available there after the listener is notified.
 */
package com.zenvavia.jmsmk.module.setting.model;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.common.Common;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.resp.AppVersionUpdateResp;

import java.util.HashMap;

public class AppVersionUpdateModel implements IAppVersionUpdateModel {

	private ApiListener apiListener;

	public AppVersionUpdateModel(ApiListener apiListener) {
		this.apiListener = apiListener;
	}

	public interface ApiListener {
		void onGetAppVersionMsgSuc(AppVersionUpdateResp updateResp);

		void onGetAppVersionMsgFail(String err);
	}

	@Override
	public void getAppVersionUpdateMsg() {
		// The parameter map is empty, so the request carries no query parameters.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		RequestHttpClient.get(HttpApi.getVersionUpdateMsg(), paramMap,  new HttpResponseCallback() {
			@Override
			public void onSuccess(String jsonText) {
				AppVersionUpdateResp appVersionUpdateResp = new Gson().fromJson(jsonText,AppVersionUpdateResp.class);
				// Any other code, or missing data, leaves svcVersionCode unchanged while still
				// taking the success path; for example, code 1 reaches onGetAppVersionMsgSuc
				// without updating Common.
				if (appVersionUpdateResp.getCode() == 0) {
					if (appVersionUpdateResp.getData() != null)
						Common.svcVersionCode = appVersionUpdateResp.getData().getVersionNumber();
				}
				apiListener.onGetAppVersionMsgSuc(appVersionUpdateResp);
			}

			@Override
			public void onFinish() {}

			@Override
			public void onFailure(String strMsg, Throwable error) {
				apiListener.onGetAppVersionMsgFail(strMsg);
			}
		});
	}

}
