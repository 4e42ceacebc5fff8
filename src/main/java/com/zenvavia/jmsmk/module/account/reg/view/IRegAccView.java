/*
 * Results relayed by the registration presenter: a success and a failure callback per request,
 * with success bodies still carrying a code to check.
 */
package com.zenvavia.jmsmk.module.account.reg.view;

import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenResp;

public interface IRegAccView {
    void onSendSmsSuc(RespBase respBase);

    void onSendSmsFail(String error_message);


    void onRegAccSuc(TokenResp tokenResp);

    void onRegAccFail(String error_message);
}
