/*
 * Response wrapper holding one QueryRealInfoData payload in data alongside the RespBase fields.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

public class QueryRealInfoResp extends RespBase {


    private QueryRealInfoData data;

    public QueryRealInfoData getData() {
        return data;
    }

    public void setData(QueryRealInfoData data) {
        this.data = data;
    }


}
