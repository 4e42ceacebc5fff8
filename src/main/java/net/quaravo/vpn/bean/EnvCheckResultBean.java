/*
 * Holds one device-check snapshot as string fields and turns it into a form-style query string.
 * Each field starts at a placeholder, so a check that did not run still produces a value. Most
 * checks start at "-1", the three software flags at "0", and type, netmodel and end at fixed
 * values. EnvCheckUtil fills the fields it checks through the setters, and getResultStr joins the
 * seventeen scalar fields into key=value pairs in a fixed order. CreateEnvDiffUtil also rebuilds
 * instances from JSON with Gson. Gson calls the default constructor there, so any field missing
 * from the JSON keeps its placeholder.
 */
package net.quaravo.vpn.bean;

import java.util.List;

public class EnvCheckResultBean {
    private String deviceID="-1";
    private String ip="-1";
    private String mac="-1";
    /**
     * type, portSecurity, osPatched, firewallStatus, domainLogined, netmodel and end have no
     * setters in this class, so code here never changes them and getResultStr always sends these
     * initial values. Only reflection, as Gson uses, can set them.
     */
    private String type="4";
    private String OSVersion="-1";
    private String hostName="-1";
    private String portSecurity="-1";
    private String osPatched="-1";
    private String firewallStatus="-1";
    private String domainLogined="-1";
    private String netmodel="1";
    private String userName="-1";
    private String hotspot="-1";//1代表手机热点开启
    private String softBlacklistDetail="0"; //1代表存在黑名单软件
    private String softRedlistDetail="0"; //1代表有白名单软件未安装
    private String screenRecordingSoft="0"; //1代表存在录屏软件
    private String end="1";//一直都是1
    /**
     * Holds the item list that envCheck attaches. getResultStr leaves it out, so it travels only
     * with the bean object itself.
     */
    private List<EnvCheckBean> envCheckBean;

    /**
     * The accessor spelling (setDeviceid, getOSversion) differs from the field names. Gson maps
     * JSON by field name, so the JSON keys are "deviceID", "OSVersion", "hostName" and "userName",
     * not the accessor forms.
     */
    public void setDeviceid(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOSversion(String OSVersion) {
        this.OSVersion = OSVersion;
    }

    public void setHostname(String hostName) {
        this.hostName = hostName;
    }

    public void setUsername(String userName) {
        this.userName = userName;
    }

    public String getDeviceid() {
        return deviceID;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getOSversion() {
        return OSVersion;
    }

    public String getHostname() {
        return hostName;
    }

    public String getUsername() {
        return userName;
    }


    public String getHotspot() {
        return hotspot;
    }

    public void setHotspot(String hotspot) {
        this.hotspot = hotspot;
    }

    public String getSoftBlacklistDetail() {
        return softBlacklistDetail;
    }

    public void setSoftBlacklistDetail(String softBlacklistDetail) {
        this.softBlacklistDetail = softBlacklistDetail;
    }

    public String getSoftRedlistDetail() {
        return softRedlistDetail;
    }

    public void setSoftRedlistDetail(String softRedlistDetail) {
        this.softRedlistDetail = softRedlistDetail;
    }

    public String getScreenRecordingSoft() {
        return screenRecordingSoft;
    }

    public void setScreenRecordingSoft(String screenRecordingSoft) {
        this.screenRecordingSoft = screenRecordingSoft;
    }

    public List<EnvCheckBean> getEnvCheckBean() {
        return envCheckBean;
    }

    public void setEnvCheckBean(List<EnvCheckBean> envCheckBean) {
        this.envCheckBean = envCheckBean;
    }

    /**
     * Values are appended as they are, with no URL encoding. A bean with every placeholder gives
     * "deviceID=-1&ip=-1&mac=-1&type=4&OSVersion=-1&…&netmodel=1&…&screenRecordingSoft=0&end=1".
     */
    public String getResultStr(){
        StringBuilder result=new StringBuilder();
        result.append("deviceID=").append(deviceID)
                .append("&ip=").append(ip)
                .append("&mac=").append(mac)
                .append("&type=").append(type)
                .append("&OSVersion=").append(OSVersion)
                .append("&hostName=").append(hostName)
                .append("&portSecurity=").append(portSecurity)
                .append("&osPatched=").append(osPatched)
                .append("&firewallStatus=").append(firewallStatus)
                .append("&domainLogined=").append(domainLogined)
                .append("&netmodel=").append(netmodel)
                .append("&userName=").append(userName)
                .append("&hotspot=").append(hotspot)
                .append("&softBlacklistDetail=").append(softBlacklistDetail)
                .append("&softRedlistDetail=").append(softRedlistDetail)
                .append("&screenRecordingSoft=").append(screenRecordingSoft)
                .append("&end=").append(end);

        return result.toString();
    }
}
