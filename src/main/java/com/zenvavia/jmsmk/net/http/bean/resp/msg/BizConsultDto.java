/*
 * Holds one integer count of service messages; it sits inside GetMsgFlagData as bizConsultDto and
 * stays 0 until set.
 */
package com.zenvavia.jmsmk.net.http.bean.resp.msg;

public class BizConsultDto {

    /**
     * bizServiceMessageNum : 0
     */

    private int bizServiceMessageNum;

    public int getBizServiceMessageNum() {
        return bizServiceMessageNum;
    }

    public void setBizServiceMessageNum(int bizServiceMessageNum) {
        this.bizServiceMessageNum = bizServiceMessageNum;
    }
}
