/*
 * Same shape as the other Judge responses: data is a primitive boolean, false when absent.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 是否旅游商户
 */
public class JudgeIsTourMerchResp extends RespBase {

    private boolean data;

    public boolean isData() {
        return data;
    }
}
