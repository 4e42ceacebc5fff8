/*
 * Callbacks that receive the real-name lookup result or its failure message.
 */
package com.zenvavia.jmsmk.module.idcode.view;

import com.zenvavia.jmsmk.net.http.bean.resp.QueryRealInfoResp;

public interface IIdCodeView {

    void getRealInfoSuc(QueryRealInfoResp queryRealInfoResp);

    void getRealInfoFail(String msg);

}
