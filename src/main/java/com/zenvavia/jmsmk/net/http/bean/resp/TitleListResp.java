/*
 * Response wrapper whose data is a list of TitleListData entries, null until its setter runs.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

import java.util.List;

public class TitleListResp extends RespBase{



    private List<TitleListData> data;

    public List<TitleListData> getData() {
        return data;
    }

    public void setData(List<TitleListData> data) {
        this.data = data;
    }
}
