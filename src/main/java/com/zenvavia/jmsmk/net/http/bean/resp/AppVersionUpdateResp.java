/*
 * Response wrapper pairing the inherited RespBase fields with an AppVersionUpdateData payload held
 * in data.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

public class AppVersionUpdateResp extends RespBase {

    private AppVersionUpdateData data;

    public AppVersionUpdateData getData() {
        return data;
    }

    public void setData(AppVersionUpdateData data) {
        this.data = data;
    }
}
