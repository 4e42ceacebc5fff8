/*
 * Entry point a view calls to submit its edited application ids.
 */
package com.zenvavia.jmsmk.module.personapp.presenter;

import java.util.List;

public interface IEditMyAppPresenter {

    void editMyApp(List<Integer> appIdList);

}
