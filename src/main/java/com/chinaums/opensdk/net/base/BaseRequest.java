/*
 * Subclasses supply the URL action code, and toString turns the object's fields into the JSON body
 * with Gson.
 */
package com.chinaums.opensdk.net.base;

import com.google.gson.Gson;

/**
 * 开放平台请求：公共字段即请求报文
 */
public abstract class BaseRequest {

    /**
     * 接口标识，如 face-recognition/get-token/v2
     */
    public abstract String getActionCode();

    /**
     * 请求报文(JSON)
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
