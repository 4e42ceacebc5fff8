/*
 * Request bean holding an alias string and an integer device type, read and written through plain
 * getters and setters.
 */
package com.zenvavia.jmsmk.net.http.bean.req;

public class AddUserDeviceReq {

    /**
     * alia : aatest
     * deviceType : 2
     */

    private String alia;
    /**
     * deviceType stays 0 if its setter is never called.
     */
    private int deviceType;

    public String getAlia() {
        return alia;
    }

    public void setAlia(String alia) {
        this.alia = alia;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
