/*
 * Request bean holding a single refresh token string for logout; the field stays null until its
 * setter is called.
 */
package com.zenvavia.jmsmk.net.http.bean.req;

public class LogoutReq {

    /**
     * ngRefreshToken : string
     */

    private String ngRefreshToken;

    public String getNgRefreshToken() {
        return ngRefreshToken;
    }

    public void setNgRefreshToken(String ngRefreshToken) {
        this.ngRefreshToken = ngRefreshToken;
    }
}
