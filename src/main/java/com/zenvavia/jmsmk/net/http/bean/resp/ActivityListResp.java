/*
 * Extends RespBase with a list getter that returns the stored reference, which may be null.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

import java.util.List;

/**
 * 活动（广告）列表
 */
public class ActivityListResp extends RespBase {

    private List<ActivityListData> data;

    public List<ActivityListData> getData() {
        return data;
    }
}
