package com.zenvavia.jmsmk.module.personapp.model;

import java.util.List;

/**
 * Saves the set of apps the user has picked.
 */
public interface IEditMyAppModel {


    void editApplicationList(List<Integer> appIdList);
}
