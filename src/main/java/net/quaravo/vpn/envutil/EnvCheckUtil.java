/*
 * Runs the device checks that a config turns on and records the outcome. Both public methods first
 * call EnvItemDataUtils.getData, which stores the config in a static field and builds the item
 * list. Each item's type then selects one check, and that check's result is written into a new
 * EnvCheckResultBean. The bean is stored in EnvConstant.loopEnvCheckResultBean before the method
 * returns. check returns the getResultStr query string, while envCheck returns the bean itself
 * with the item list attached.
 */
package net.quaravo.vpn.envutil;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import net.quaravo.vpn.bean.EnvCheckBean;
import net.quaravo.vpn.bean.EnvCheckConfigBean;
import net.quaravo.vpn.bean.EnvCheckResultBean;

public class EnvCheckUtil {

    /**
     * 获取环境检查的结果字符串
     * */
    public static String check(EnvCheckConfigBean configEnvCheckItem, Context mContext){
        // This call must come first. Besides building the list, it sets
        // EnvItemDataUtils.configEnvCheckItem, which the three software cases below read in place
        // of the parameter.
        List<EnvCheckBean> data = EnvItemDataUtils.getData(configEnvCheckItem,mContext);
        //检测结果
        EnvCheckResultBean envCheckResultBean = new EnvCheckResultBean();
        for (int i = 0; i < data.size(); i++) {
            EnvCheckBean item = data.get(i);
            // An item type with no case here leaves the bean unchanged.
            switch (item.getType()) {
                case EnvConstant.CHECK_TYPE_IMEI:
                    envCheckResultBean.setDeviceid(GetIMEIUtil.getInstance().getIMEI(mContext));
                    break;
                case EnvConstant.CHECK_TYPE_IP:
                    envCheckResultBean.setIp(GetIpUtil.getInstance().getIp(mContext));
                    break;
                case EnvConstant.CHECK_TYPE_MAC:
                    String mac = GetMacUtil.getInstance().getNewMac();
                    // A null or empty MAC is sent as "0", which keeps it apart from "-1", the
                    // value for a MAC that was not checked.
                    if (TextUtils.isEmpty(mac)) {
                        mac = "0";
                    }
                    envCheckResultBean.setMac(mac);
                    break;
                case EnvConstant.CHECK_TYPE_ANDROIDVERSION:
                    envCheckResultBean.setOSversion(GetAndroidVersionUtil.getInstance().getAndroidVersion());
                    break;
                case EnvConstant.CHECK_TYPE_HOSTNAME:
                    envCheckResultBean.setHostname(GetHostNameUtil.getInstance().getHostName());
                    break;
                case EnvConstant.CHECK_TYPE_USERNAME:
                    envCheckResultBean.setUsername(GetUserNameUtil.getInstance().getUsername());
                    break;
                case EnvConstant.CHECK_TYPE_HOTSPOT:
                    boolean isWifiApOpen = GetHotspotStatusUtil.getInstance().isWifiApOpen(mContext);
                    // Sends "1" when the Wi-Fi hotspot is on and "0" otherwise.
                    envCheckResultBean.setHotspot(isWifiApOpen?"1":"0");
                    break;
                case EnvConstant.CHECK_TYPE_APP_BLACk:
                    // getData adds this item only when the blacklist is non-null and non-empty, so
                    // the list is safe to loop over here. The loop stops at the first installed
                    // package, so "1" means at least one listed package is present.
                    List<EnvCheckConfigBean.SoftlistdetailDTO> list= EnvItemDataUtils.configEnvCheckItem.getSoftblacklistdetail();
                    boolean flag=false;
                    for (int j=0;j<list.size();j++){
                        boolean b=GetInstalledAppUtil.getInstance().checkAppInstalled(mContext,list.get(j).getPackagename());
                        if(b){
                            flag=true;
                            break;
                        }
                    }
                    envCheckResultBean.setSoftBlacklistDetail(flag?"1":"0");
                    break;
                case EnvConstant.CHECK_TYPE_APP_RED:
                    List<EnvCheckConfigBean.SoftlistdetailDTO> softList= EnvItemDataUtils.configEnvCheckItem.getSoftredlistdetail();
                    boolean flag2=false;
                    for (int j=0;j<softList.size();j++){
                        boolean b=GetInstalledAppUtil.getInstance().checkAppInstalled(mContext,softList.get(j).getPackagename());
                        // This test is the reverse of the blacklist test: the flag is set at the
                        // first listed package that is not installed. For list [a, b] with only a
                        // installed, the loop reaches b, finds it missing, and the field becomes
                        // "1".
                        if(!b){
                            flag2=true;
                            break;
                        }
                    }
                    envCheckResultBean.setSoftRedlistDetail(flag2?"1":"0");
                    break;
                case EnvConstant.CHECK_TYPE_SCREEN_APP:
                    // Uses the same rule as the blacklist. Any one installed package from the
                    // recording-software list makes the field "1".
                    List<EnvCheckConfigBean.ScreenrecordingsoftdetailDTO> screenRecordingList= EnvItemDataUtils.configEnvCheckItem.getScreenrecordingsoftdetail();
                    boolean flag3=false;
                    for (int j=0;j<screenRecordingList.size();j++){
                        boolean b=GetInstalledAppUtil.getInstance().checkAppInstalled(mContext,screenRecordingList.get(j).getPackagename());
                        if(b){
                            flag3=true;
                            break;
                        }
                    }
                    envCheckResultBean.setScreenRecordingSoft(flag3?"1":"0");
                    break;
            }
        }
        // Overwrites the shared static bean, so later readers see this run's values.
        EnvConstant.loopEnvCheckResultBean = envCheckResultBean;
        return  envCheckResultBean.getResultStr();
    }


    /**
     * Runs the same cases as check and must be kept in step with it, so that one config gives the
     * same fields from both methods.
     */
    public static EnvCheckResultBean envCheck(EnvCheckConfigBean configEnvCheckItem, Context mContext) {
        List<EnvCheckBean> data = EnvItemDataUtils.getData(configEnvCheckItem,mContext);
        //检测结果
        EnvCheckResultBean envCheckResultBean = new EnvCheckResultBean();
        for (int i = 0; i < data.size(); i++) {
            EnvCheckBean item = data.get(i);
            switch (item.getType()) {
                case EnvConstant.CHECK_TYPE_IMEI:
                    envCheckResultBean.setDeviceid(GetIMEIUtil.getInstance().getIMEI(mContext));
                    break;
                case EnvConstant.CHECK_TYPE_IP:
                    envCheckResultBean.setIp(GetIpUtil.getInstance().getIp(mContext));
                    break;
                case EnvConstant.CHECK_TYPE_MAC:
                    String mac = GetMacUtil.getInstance().getNewMac();
                    if (TextUtils.isEmpty(mac)) {
                        mac = "0";
                    }
                    envCheckResultBean.setMac(mac);
                    break;
                case EnvConstant.CHECK_TYPE_ANDROIDVERSION:
                    envCheckResultBean.setOSversion(GetAndroidVersionUtil.getInstance().getAndroidVersion());
                    break;
                case EnvConstant.CHECK_TYPE_HOSTNAME:
                    envCheckResultBean.setHostname(GetHostNameUtil.getInstance().getHostName());
                    break;
                case EnvConstant.CHECK_TYPE_USERNAME:
                    envCheckResultBean.setUsername(GetUserNameUtil.getInstance().getUsername());
                    break;
                case EnvConstant.CHECK_TYPE_HOTSPOT:
                    boolean isWifiApOpen = GetHotspotStatusUtil.getInstance().isWifiApOpen(mContext);
                    envCheckResultBean.setHotspot(isWifiApOpen?"1":"0");
                    break;
                case EnvConstant.CHECK_TYPE_APP_BLACk:
                    List<EnvCheckConfigBean.SoftlistdetailDTO> list= EnvItemDataUtils.configEnvCheckItem.getSoftblacklistdetail();
                    boolean flag=false;
                    for (int j=0;j<list.size();j++){
                        boolean b=GetInstalledAppUtil.getInstance().checkAppInstalled(mContext,list.get(j).getPackagename());
                        if(b){
                            flag=true;
                            break;
                        }
                    }
                    envCheckResultBean.setSoftBlacklistDetail(flag?"1":"0");
                    break;
                case EnvConstant.CHECK_TYPE_APP_RED:
                    List<EnvCheckConfigBean.SoftlistdetailDTO> softList= EnvItemDataUtils.configEnvCheckItem.getSoftredlistdetail();
                    boolean flag2=false;
                    for (int j=0;j<softList.size();j++){
                        boolean b=GetInstalledAppUtil.getInstance().checkAppInstalled(mContext,softList.get(j).getPackagename());
                        if(!b){
                            flag2=true;
                            break;
                        }
                    }
                    envCheckResultBean.setSoftRedlistDetail(flag2?"1":"0");
                    break;
                case EnvConstant.CHECK_TYPE_SCREEN_APP:
                    List<EnvCheckConfigBean.ScreenrecordingsoftdetailDTO> screenRecordingList= EnvItemDataUtils.configEnvCheckItem.getScreenrecordingsoftdetail();
                    boolean flag3=false;
                    for (int j=0;j<screenRecordingList.size();j++){
                        boolean b=GetInstalledAppUtil.getInstance().checkAppInstalled(mContext,screenRecordingList.get(j).getPackagename());
                        if(b){
                            flag3=true;
                            break;
                        }
                    }
                    envCheckResultBean.setScreenRecordingSoft(flag3?"1":"0");
                    break;
            }
        }
        // This is the list EnvItemDataUtils built for this run; a later getData call builds a new
        // one.
        envCheckResultBean.setEnvCheckBean(data);
        // Writes the same shared static bean that check writes.
        EnvConstant.loopEnvCheckResultBean = envCheckResultBean;
        return envCheckResultBean;
    }
}
