/*
 * Gson fills these fields from the gateway's JSON by field name, so renaming a field silently
 * leaves it at its default. The boolean flags choose which device checks run, and the three lists
 * hold package names for the blacklist, the redlist and screen-recording apps.
 */
package net.quaravo.vpn.bean;

import java.util.List;

/**
 * 网关下发的环境检查配置(由Gson按字段名解析)
 */
public class EnvCheckConfigBean {

    /**
     * A flag missing from the JSON stays false, so that check is skipped.
     */
    private boolean checkhostname;
    private boolean checkip;
    private boolean checkmac;
    private boolean checkOSversion;
    private boolean hotspot;
    /**
     * Like the other two lists, this is left null rather than empty when the JSON omits it, so
     * callers must null-check before iterating.
     */
    private List<SoftlistdetailDTO> softblacklistdetail;
    private List<SoftlistdetailDTO> softredlistdetail;
    private List<ScreenrecordingsoftdetailDTO> screenrecordingsoftdetail;

    public boolean isCheckhostname() {
        return checkhostname;
    }

    public boolean isCheckip() {
        return checkip;
    }

    public boolean isCheckmac() {
        return checkmac;
    }

    public boolean isCheckOSversion() {
        return checkOSversion;
    }

    public boolean isHotspot() {
        return hotspot;
    }

    public List<SoftlistdetailDTO> getSoftblacklistdetail() {
        return softblacklistdetail;
    }

    public List<SoftlistdetailDTO> getSoftredlistdetail() {
        return softredlistdetail;
    }

    public List<ScreenrecordingsoftdetailDTO> getScreenrecordingsoftdetail() {
        return screenrecordingsoftdetail;
    }

    /** 应用黑/白名单中的一项 */
    public static class SoftlistdetailDTO {
        /**
         * Android package name compared against installed apps; a missing key leaves it null.
         */
        private String packagename;

        public String getPackagename() {
            return packagename;
        }
    }

    /** 录屏软件名单中的一项 */
    public static class ScreenrecordingsoftdetailDTO extends SoftlistdetailDTO {
    }
}
