/*
 * Response wrapper whose data holds a list of PersonalApp entries beside the RespBase fields.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

import java.util.List;

public class PersonalAppResp extends RespBase {


    private List<PersonalApp> data;

    public List<PersonalApp> getData() {
        return data;
    }

    public void setData(List<PersonalApp> data) {
        this.data = data;
    }

}
