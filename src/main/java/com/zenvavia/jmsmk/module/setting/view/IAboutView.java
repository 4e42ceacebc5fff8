/*
 * Callbacks through which the app version lookup reports either a failure message or the version
 * response.
 */
package com.zenvavia.jmsmk.module.setting.view;

import com.zenvavia.jmsmk.net.http.bean.resp.AppVersionUpdateResp;

public interface IAboutView {
    void onGetAppVersionMsgFail(String msg);

    void onGetAppVersionMsgSuc(AppVersionUpdateResp resp);
}
