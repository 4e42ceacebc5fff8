/*
 * Response carrying one integer status at the top level and a separate one inside its data object.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

public class OpenStatusResp extends RespBase {


     int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    WarpOpenStatue data;

    public WarpOpenStatue getData() {
        return data;
    }

    public void setData(WarpOpenStatue data) {
        this.data = data;
    }

    /**
     * As a non-static inner class, each WarpOpenStatue holds a reference to an enclosing
     * OpenStatusResp instance.
     */
    public class WarpOpenStatue{

        int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

}
