/*
 * Holds one integer count of trade messages, nested in GetMsgFlagData as bizTradeMessageDto, and
 * stays 0 until set.
 */
package com.zenvavia.jmsmk.net.http.bean.resp.msg;

public class BizTradeMessageDto {

    /**
     * bizTradeMessageNum : 0
     */

    private int bizTradeMessageNum;

    public int getBizTradeMessageNum() {
        return bizTradeMessageNum;
    }

    public void setBizTradeMessageNum(int bizTradeMessageNum) {
        this.bizTradeMessageNum = bizTradeMessageNum;
    }
}
