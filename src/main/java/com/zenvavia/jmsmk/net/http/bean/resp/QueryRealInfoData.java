/*
 * A Serializable pair of real name and id card strings, readable only through getters; neither has
 * a setter.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

import java.io.Serializable;

/**
 * 实名信息，序列化后存于 "realInfoData"
 */
public class QueryRealInfoData implements Serializable {

    private String realName;
    private String idCard;

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }
}
