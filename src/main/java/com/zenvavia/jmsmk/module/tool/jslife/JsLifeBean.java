/*
 * Plain holder for a parking-lot number and an exit number, filled by JsLifeTool.parse from a
 * scanned QR code's key field.
 */
package com.zenvavia.jmsmk.module.tool.jslife;

public class JsLifeBean {

    /**
     * 停车场编号
     */
    private String parkNo;

    /**
     * 出口编号
     */
    private String exitNo;

    public String getParkNo() {
        return parkNo;
    }

    public void setParkNo(String parkNo) {
        this.parkNo = parkNo;
    }

    public String getExitNo() {
        return exitNo;
    }

    public void setExitNo(String exitNo) {
        this.exitNo = exitNo;
    }
}
