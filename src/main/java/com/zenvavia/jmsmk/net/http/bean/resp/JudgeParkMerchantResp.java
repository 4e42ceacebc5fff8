/*
 * data is a primitive boolean; a missing value leaves it false.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 是否停车商户
 */
public class JudgeParkMerchantResp extends RespBase {

    private boolean data;

    public boolean isData() {
        return data;
    }
}
