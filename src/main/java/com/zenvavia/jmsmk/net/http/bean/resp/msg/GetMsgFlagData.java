/*
 * Message-flag payload holding a trade message counter and a service message counter, each wrapped
 * in its own object; it also extends RespBase.
 */
package com.zenvavia.jmsmk.net.http.bean.resp.msg;

import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;

public class GetMsgFlagData extends RespBase {

    /**
     * bizTradeMessageDto : {"bizTradeMessageNum":0}
     * bizConsultDto : {"bizServiceMessageNum":0}
     */

    private BizTradeMessageDto bizTradeMessageDto;
    /**
     * Either nested object stays null until set, so check it before reading its count.
     */
    private BizConsultDto bizConsultDto;

    public BizConsultDto getBizConsultDto() {
        return bizConsultDto;
    }

    public void setBizConsultDto(BizConsultDto bizConsultDto) {
        this.bizConsultDto = bizConsultDto;
    }

    public BizTradeMessageDto getBizTradeMessageDto() {
        return bizTradeMessageDto;
    }

    public void setBizTradeMessageDto(BizTradeMessageDto bizTradeMessageDto) {
        this.bizTradeMessageDto = bizTradeMessageDto;
    }
}
