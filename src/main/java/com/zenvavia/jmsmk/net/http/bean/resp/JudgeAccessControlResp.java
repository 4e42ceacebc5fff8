/*
 * Serializable response wrapper around a JudgeAccessControlData payload; Java serialization of an
 * instance fails if a non-null payload is not itself serializable.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

import java.io.Serializable;

public class JudgeAccessControlResp extends RespBase implements Serializable {


    private JudgeAccessControlData data;

    public JudgeAccessControlData getData() {
        return data;
    }

    public void setData(JudgeAccessControlData data) {
        this.data = data;
    }
}
