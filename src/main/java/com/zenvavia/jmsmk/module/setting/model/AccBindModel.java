/*
 * Sends the account's third-party binding requests (status query, bind and unbind) and reports
 * each result to the AccBindApiListener given at construction. On success, each callback parses
 * the response JSON with Gson into the matching response type and passes it on. On failure, each
 * callback forwards the error message string. Every onFinish here is empty, so the listener learns
 * of a request only through its success or failure method. The operations do not depend on each
 * other and can be called in any order.
 */
package com.zenvavia.jmsmk.module.setting.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.CustomApp;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.AlipayLoginBean;
import com.zenvavia.jmsmk.net.http.bean.req.ThirdPartyBindReq;
import com.zenvavia.jmsmk.net.http.bean.resp.AccBindStatusResp;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.net.http.bean.resp.ThirdPartyLoginResp;
import com.zenvavia.jmsmk.net.http.bean.resp.UserInfoData;
import com.zenvavia.jmsmk.util.DeviceUtil;
import com.zenvavia.jmsmk.util.GsonUtil;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class AccBindModel implements IAccBindModel{

	/**
	 * Must not be null, because every callback calls it directly.
	 */
	private AccBindApiListener apiListener;
	
	public AccBindModel(AccBindApiListener apiListener) {
		this.apiListener = apiListener;
	}
	
	/**
	 * 查询绑定状态接口
	 */
	@Override
	public void queryBindStatus() {
		// The status query sends an empty body, with no parameters.
		RequestHttpClient.post(CustomApp.getInstance(), HttpApi.getAccThirdPartyBindStatus(), "", new HttpResponseCallback() {
			
			@Override
			public void onSuccess(String jsonText) {
				// A malformed body makes fromJson throw inside the callback instead of reaching
				// onQueryBindStatusFail.
				AccBindStatusResp bindStatusResp = new Gson().fromJson(jsonText, AccBindStatusResp.class);
				apiListener.onQueryBindStatusSuc(bindStatusResp);
			}
			
			@Override
			public void onFinish() {}
			
			@Override
			public void onFailure(String strMsg, Throwable error) {
				apiListener.onQueryBindStatusFail(strMsg);
			}
		});
	}
	
	/**
	 * 绑定微信
	 */
	@Override
	public void bindWeixin(String openId) {				
		
		// Reads the cached user profile saved under "userInfo"; if it is absent, no request is
		// sent and the listener is never called.
		UserInfoData userInfo = (UserInfoData) SecureSharedPreferences.getSerObject("userInfo");
		if(userInfo == null){
			return;
		}
		String  phone = userInfo.getMobile();
		// Falls back to the link phone when the mobile number is null or empty; for example,
		// mobile "" with a link phone set sends the link phone.
		phone = TextUtils.isEmpty(phone)? userInfo.getLinkPhone() : phone;
		ThirdPartyBindReq bindReq = new ThirdPartyBindReq();
		bindReq.setDeviceId(DeviceUtil.getDeviceId());
		bindReq.setMobile(phone);
		// Third-party type "3" is the same value unbindWeixin sends.
		bindReq.setThirdType("3");
		bindReq.setOpenId(openId);
		RequestHttpClient.post(CustomApp.getInstance(), HttpApi.bindWeixin(), GsonUtil.toJsonStr(bindReq), new HttpResponseCallback() {
			
			@Override
			public void onSuccess(String jsonText) {
				RespBase respBase = new Gson().fromJson(jsonText, RespBase.class);
				apiListener.onBindWeixinSuc(respBase);
			}
			
			@Override
			public void onFinish() {}
			
			@Override
			public void onFailure(String strMsg, Throwable error) {
				apiListener.onBindWeixinFail(strMsg);
			}
		});
	}
	
	/**
	 * 绑定支付宝
	 */
	@Override
	public void bindAlipay(AlipayLoginBean loginBean) {				
		// The login bean is serialised to JSON unchanged, and the reply is parsed as
		// ThirdPartyLoginResp rather than RespBase.
		RequestHttpClient.post(CustomApp.getInstance(), HttpApi.bindAlipay(), GsonUtil.toJsonStr(loginBean), new HttpResponseCallback() {
			
			@Override
			public void onSuccess(String jsonText) {
				ThirdPartyLoginResp loginResp = new Gson().fromJson(jsonText, ThirdPartyLoginResp.class);
				apiListener.onBindAlipaySuc(loginResp);
			}
			
			@Override
			public void onFinish() {}
			
			@Override
			public void onFailure(String strMsg, Throwable error) {
				apiListener.onBindAlipayFail(strMsg);
			}
		});
	}	
	
	/**
	 * 解绑微信
	 */
	@Override
	public void unbindWeixin() {
		// Uses the map-based post overload with form parameters and no Context argument.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("thirdType", "3");
		RequestHttpClient.post(HttpApi.unbindAlipay(), paramMap, new HttpResponseCallback() {
			@Override
			public void onSuccess(String jsonText) {
				RespBase respBase = new Gson().fromJson(jsonText, RespBase.class);
				apiListener.onUnbindWeixinSuc(respBase);
			}
			
			@Override
			public void onFinish() {}
			
			@Override
			public void onFailure(String strMsg, Throwable error) {
				apiListener.onUnbindWeixinFail(strMsg);
			}
		});
	}
	
	/**
	 * 解绑支付宝
	 */
	@Override
	public void unbindAlipay() {
		Map<String, String> paramMap = new HashMap<String, String>();
		// The only difference between the two unbind requests is thirdType: "1" here and "3" in
		// unbindWeixin; both post to HttpApi.unbindAlipay().
		paramMap.put("thirdType", "1");
		RequestHttpClient.post(HttpApi.unbindAlipay(), paramMap, new HttpResponseCallback() {
			@Override
			public void onSuccess(String jsonText) {
				RespBase respBase = new Gson().fromJson(jsonText, RespBase.class);
				apiListener.onUnbindAlipaySuc(respBase);
			}
			
			@Override
			public void onFinish() {}
			
			@Override
			public void onFailure(String strMsg, Throwable error) {
				apiListener.onUnbindAlipayFail(strMsg);
			}
		});
	}
	
	/**
	 * Has one success/failure pair per IAccBindModel operation; success methods receive the parsed
	 * response, and failure methods receive the message string from the HTTP layer.
	 */
	public interface AccBindApiListener{

		void onQueryBindStatusSuc(AccBindStatusResp bindStatus);
		void onQueryBindStatusFail(String err);

		void onBindWeixinSuc(RespBase respBase);
		void onBindWeixinFail(String err);

		void onBindAlipaySuc(ThirdPartyLoginResp loginResp);
		void onBindAlipayFail(String err);

		void onUnbindWeixinSuc(RespBase respBase);
		void onUnbindWeixinFail(String err);

		void onUnbindAlipaySuc(RespBase respBase);
		void onUnbindAlipayFail(String err);
	}
}
