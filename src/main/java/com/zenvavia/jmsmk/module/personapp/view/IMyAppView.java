/*
 * Receives the grouped app list or its error, and the fuel RSA value or its error.
 */
package com.zenvavia.jmsmk.module.personapp.view;

import com.zenvavia.jmsmk.net.http.bean.resp.MyAppItem;

import java.util.List;

public interface IMyAppView {

    void onGetMyAppSuc(List<MyAppItem> list);

    void onGetMyAppFail(String errMsg);

    void onGetFuelRsaSuc(String rsa);

    void onGetFuelRsaErr(String errMsg);

}
