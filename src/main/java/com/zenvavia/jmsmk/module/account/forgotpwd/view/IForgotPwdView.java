/*
 * Results of SMS sending and code checking: Suc gets the parsed response, Fail an error message.
 */
package com.zenvavia.jmsmk.module.account.forgotpwd.view;

import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;

public interface IForgotPwdView {
    void onSendSmsSuc(RespBase baseResp);

    void onSendSmsFail(String message);

    void onCheckVerCodeSuc(RespBase baseResp);

    void onCheckVerCodeFail(String message);
}
