/*
 * Response payload with two flags, one for WeChat authorisation and one for Alipay authorisation,
 * read through is-style getters.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

public class AccBindStatusData {

    /**
     * wechatAuth : true
     * alipayAuth : true
     */

    private boolean wechatAuth;
    /**
     * Both booleans stay false if their setters are never called.
     */
    private boolean alipayAuth;

    public boolean isWechatAuth() {
        return wechatAuth;
    }

    public void setWechatAuth(boolean wechatAuth) {
        this.wechatAuth = wechatAuth;
    }

    public boolean isAlipayAuth() {
        return alipayAuth;
    }

    public void setAlipayAuth(boolean alipayAuth) {
        this.alipayAuth = alipayAuth;
    }
}
