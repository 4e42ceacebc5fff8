/*
 * Response wrapper holding a ParseThridPartyAppData payload in data beside the inherited RespBase
 * fields.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

public class ParseThridPartyAppResp extends RespBase {



    private ParseThridPartyAppData data;
    public ParseThridPartyAppData getData() {
        return data;
    }

    public void setData(ParseThridPartyAppData data) {
        this.data = data;
    }
}
