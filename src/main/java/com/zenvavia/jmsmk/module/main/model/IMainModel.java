/*
 * Declares three parameterless operations for the main module, none returning a value.
 */
package com.zenvavia.jmsmk.module.main.model;

public interface IMainModel {
    void getPayTokenApplyList();

    void getReadMsgFlag();

    void getHomepageAd();
}
