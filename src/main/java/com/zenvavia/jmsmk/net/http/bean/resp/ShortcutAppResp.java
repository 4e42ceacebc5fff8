/*
 * Response wrapper whose data is a list of ShortcutApp entries; the setter stores the given list
 * itself and the getter returns it.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

import java.util.List;

public class ShortcutAppResp extends RespBase {


    private List<ShortcutApp> data;

    public List<ShortcutApp> getData() {
        return data;
    }

    public void setData(List<ShortcutApp> data) {
        this.data = data;
    }


}
