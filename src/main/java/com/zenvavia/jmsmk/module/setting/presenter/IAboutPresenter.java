/*
 * The one request the about screen can make: fetch the app version update message.
 */
package com.zenvavia.jmsmk.module.setting.presenter;

public interface IAboutPresenter {
    void getAppVersionUpdateMsg();
}
