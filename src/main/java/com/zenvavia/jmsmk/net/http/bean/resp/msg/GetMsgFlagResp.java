/*
 * Response wrapper whose data is a GetMsgFlagData, so a count sits two levels down, as in
 * getData().getBizTradeMessageDto().getBizTradeMessageNum().
 */
package com.zenvavia.jmsmk.net.http.bean.resp.msg;

import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;

public class GetMsgFlagResp extends RespBase {

    /**
     * data : {"bizTradeMessageDto":{"bizTradeMessageNum":0},"bizConsultDto":{"bizServiceMessageNum":0}}
     */



    private GetMsgFlagData data;

    public GetMsgFlagData getData() {
        return data;
    }

    public void setData(GetMsgFlagData data) {
        this.data = data;
    }

}
