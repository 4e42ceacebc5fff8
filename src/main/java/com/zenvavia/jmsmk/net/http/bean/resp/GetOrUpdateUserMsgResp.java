/*
 * Response wrapper holding a GetOrUpdateUserMsgData object as data next to the inherited RespBase
 * fields.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

public class GetOrUpdateUserMsgResp extends RespBase {


    private GetOrUpdateUserMsgData data;

    public GetOrUpdateUserMsgData getData() {
        return data;
    }

    public void setData(GetOrUpdateUserMsgData data) {
        this.data = data;
    }
}
