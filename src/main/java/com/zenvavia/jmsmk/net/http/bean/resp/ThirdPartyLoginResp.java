/*
 * Serializable response wrapper around a ThirdPartyLoginData payload, so a non-null payload must
 * itself be serializable for serialization to succeed.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

import java.io.Serializable;

public class ThirdPartyLoginResp extends RespBase implements Serializable {


    private ThirdPartyLoginData data;

    public ThirdPartyLoginData getData() {
        return data;
    }

    public void setData(ThirdPartyLoginData data) {
        this.data = data;
    }
}
