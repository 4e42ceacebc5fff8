/*
 * Holds one primitive boolean data field, which defaults to false.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 是否虚拟商品商户
 */
public class JudgeVirtualProductMerchantResp extends RespBase {

    private boolean data;

    public boolean isData() {
        return data;
    }
}
