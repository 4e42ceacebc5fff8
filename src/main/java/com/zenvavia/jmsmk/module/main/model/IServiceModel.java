/*
 * Declares a single operation, getActivityList, which takes no arguments and returns nothing.
 */
package com.zenvavia.jmsmk.module.main.model;

public interface IServiceModel {
    void getActivityList();
}
