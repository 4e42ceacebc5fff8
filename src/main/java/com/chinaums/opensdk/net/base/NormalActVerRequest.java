/*
 * Splits the action code into a URI and a version joined by a slash; for example,
 * face-recognition/query and v2 give face-recognition/query/v2.
 */
package com.chinaums.opensdk.net.base;

/**
 * 按接口路径和版本号区分的请求
 */
public abstract class NormalActVerRequest extends BaseRequest {

    public abstract String getActionUri();

    public abstract String getActionVersion();

    @Override
    public String getActionCode() {
        return getActionUri() + "/" + getActionVersion();
    }

    public String toJsonString() {
        return toString();
    }
}
