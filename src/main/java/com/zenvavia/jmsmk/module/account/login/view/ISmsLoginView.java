/*
 * Callbacks for SMS login results: a success method with a response object, or a failure method
 * with a message, for each request.
 */
package com.zenvavia.jmsmk.module.account.login.view;

import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenResp;

public interface ISmsLoginView {
    void onSendSmsSuc(RespBase resp);
    void onSendSmsFail(String msg);
    void onLoginSuc(TokenResp resp);
    void onLoginFail(String msg);
}
