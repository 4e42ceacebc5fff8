/*
 * Callback contract: the decoded response body, a failure message with its cause, and a completion
 * signal.
 */
package com.zenvavia.jmsmk.net.http;

public interface HttpResponseCallback {

    void onSuccess(String respContent);

    void onFailure(String message, Throwable throwable);

    void onFinish();
}
