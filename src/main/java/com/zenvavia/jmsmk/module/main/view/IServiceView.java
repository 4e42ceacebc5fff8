/*
 * Receives the activity list, or an error message, from ServicePresenter.
 */
package com.zenvavia.jmsmk.module.main.view;

import com.zenvavia.jmsmk.net.http.bean.resp.ActivityListResp;

public interface IServiceView {
    void onGetActivityListSuc(ActivityListResp activityListResp);

    void onGetActivityListFail(String errMsg);


}
