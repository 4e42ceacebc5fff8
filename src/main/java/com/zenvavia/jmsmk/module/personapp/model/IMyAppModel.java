package com.zenvavia.jmsmk.module.personapp.model;

/**
 * Fetches every app, grouped by type.
 */
public interface IMyAppModel {
    void reqAllApp();
}
