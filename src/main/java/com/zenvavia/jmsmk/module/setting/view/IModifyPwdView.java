/*
 * Callbacks reporting a password change result as a response or an error message.
 */
package com.zenvavia.jmsmk.module.setting.view;

import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;

public interface IModifyPwdView {

    void onPwdModifySuc(RespBase resp);

    void onPwdModifyFail(String msg);

}
