/*
 * Results of saving a new password: the parsed response or an error message.
 */
package com.zenvavia.jmsmk.module.account.forgotpwd.view;

import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;

public interface IResetPwdView {
    void onResetPwdSuc(RespBase baseResp);

    void onResetPwdErr(String message);
}
