/*
 * Declares a single operation that loads the service screen's app list.
 */
package com.zenvavia.jmsmk.module.main.presenter;

public interface IServicePresenter {

    //-------- 加载应用列表 --------
    void reqSvcList();
}
