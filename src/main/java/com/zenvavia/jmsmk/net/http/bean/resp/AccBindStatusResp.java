/*
 * Response wrapper that adds the account binding flags, as its data payload, to the common
 * RespBase fields.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

public class AccBindStatusResp extends RespBase{


    private AccBindStatusData data;

    public AccBindStatusData getData() {
        return data;
    }

    public void setData(AccBindStatusData data) {
        this.data = data;
    }
}
