/*
 * One action: change the nickname to the given string.
 */
package com.zenvavia.jmsmk.module.setting.presenter;

public interface INickSettingPresenter {
    void modifyNick(String nick);
}
