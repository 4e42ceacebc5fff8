/*
 * Lets a view request the app list or an RSA value.
 */
package com.zenvavia.jmsmk.module.personapp.presenter;

public interface IMyAppPresenter {

    void reqApplicationList();

    void reqMobileRsa(String mobile, String pin);

}
