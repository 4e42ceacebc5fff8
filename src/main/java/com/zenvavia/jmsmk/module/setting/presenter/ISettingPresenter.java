/*
 * Settings screen actions: logout, counting the cache size, clearing the cache and deleting the
 * account.
 */
package com.zenvavia.jmsmk.module.setting.presenter;

public interface ISettingPresenter {
    void logout();
    void countCache();
    void clearCache();
    void delAcc();
}
