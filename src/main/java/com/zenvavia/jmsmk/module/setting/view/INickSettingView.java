/*
 * Callbacks reporting a nickname change result as a response or an error message.
 */
package com.zenvavia.jmsmk.module.setting.view;

import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;

public interface INickSettingView {

    void onNickModifySuc(RespBase resp);

    void onNickModifyFail(String msg);

}
