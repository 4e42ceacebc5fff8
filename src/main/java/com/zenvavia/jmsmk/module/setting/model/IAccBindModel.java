/*
 * Operations to query, bind and unbind the account's third-party logins.
 */
package com.zenvavia.jmsmk.module.setting.model;

import com.zenvavia.jmsmk.net.http.bean.AlipayLoginBean;

public interface IAccBindModel {

	void queryBindStatus();
	
	void bindWeixin(String openId);
	
	void bindAlipay(AlipayLoginBean loginBean);	

	void unbindWeixin();

	void unbindAlipay();	
}
