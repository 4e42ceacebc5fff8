/*
 * Receives edit results, and on success also gets back the submitted id list.
 */
package com.zenvavia.jmsmk.module.personapp.view;

import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;

import java.util.List;

public interface IEditMyAppView {

    void onEditSuc(RespBase respBase, List<Integer> appIdList);

    void onEditFail(String errMsg);

}
