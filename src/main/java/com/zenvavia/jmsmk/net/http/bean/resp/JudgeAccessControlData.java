/*
 * A Serializable holder for one boolean flag that reads false when absent.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

import java.io.Serializable;

/**
 * 是否有门禁权限
 */
public class JudgeAccessControlData implements Serializable {

    private boolean flag;

    public boolean isFlag() {
        return flag;
    }
}
