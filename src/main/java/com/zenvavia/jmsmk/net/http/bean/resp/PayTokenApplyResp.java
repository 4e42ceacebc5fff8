/*
 * Response wrapper whose data is a list of PayTokenApplyData entries; the list stays null until
 * set.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

import java.util.List;

public class PayTokenApplyResp extends RespBase {



    private List<PayTokenApplyData> data;

    public List<PayTokenApplyData> getData() {
        return data;
    }

    public void setData(List<PayTokenApplyData> data) {
        this.data = data;
    }
}
