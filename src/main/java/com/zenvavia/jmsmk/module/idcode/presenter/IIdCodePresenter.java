/*
 * Contract through which the ID code screen asks for real-name authentication data.
 */
package com.zenvavia.jmsmk.module.idcode.presenter;

public interface IIdCodePresenter {

    void getRealAuthenticationInfo();
}
