/*
 * Callbacks for the settings screen: the computed cache size, cache clearing finished, and success
 * or failure of logout and account deletion.
 */
package com.zenvavia.jmsmk.module.setting.view;

import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;

public interface ISettingView {

    void onCountCache(String cacheSize);

    void onClearCacheCompleted();

    void onLogoutSuc(RespBase resp);

    void onLogoutFail(String msg);

    void onDelAccSuc(RespBase resp);

    void onDelAccFail(String msg);
}
