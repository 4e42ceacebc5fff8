/*
 * Stand-in for Aliyun one-key login's result (com.mobile.auth.gatewayauth.model), a vendor SDK the
 * registry doesn't serve: code, message and (on success) token, carried as JSON.
 */
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {

    private final String code;
    private final String msg;
    private final String token;

    public TokenRet(String code, String msg, String token) {
        this.code = code;
        this.msg = msg;
        this.token = token;
    }

    public static TokenRet fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        return new TokenRet(object.optString("code", null), object.optString("msg", null), object.optString("token", null));
    }

    public String toJsonString() {
        try {
            return new JSONObject().put("code", code).put("msg", msg).put("token", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
