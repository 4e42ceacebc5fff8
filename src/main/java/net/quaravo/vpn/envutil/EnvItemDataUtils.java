/*
 * Builds the ordered list of check items from a config, and that order is the order EnvCheckUtil
 * checks them in. The IMEI and username items are always added. Each other item is added only when
 * its config flag is true, or when its package list is non-null and non-empty. Labels come from
 * string resources, and every item is built with false as its second argument.
 */
package net.quaravo.vpn.envutil;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.quaravo.demo.R;
import net.quaravo.vpn.bean.EnvCheckBean;
import net.quaravo.vpn.bean.EnvCheckConfigBean;

public class EnvItemDataUtils {
    /**
     * The list is replaced on each call rather than cleared, so a list a caller got earlier is not
     * changed by a later call.
     */
    private static List<EnvCheckBean> datas=new ArrayList<>();
    /**
     * Starts as an empty config until the first getData call. EnvCheckUtil reads the software
     * lists from here, so getData must run before those reads.
     */
    public static EnvCheckConfigBean configEnvCheckItem=new EnvCheckConfigBean();

    /**
     * The static config is replaced on every call.
     */
    public static List<EnvCheckBean> getData(EnvCheckConfigBean configEnvCheckItem, Context context){
        // Stores the config before the list is built, so the static field and the returned list
        // always describe the same config.
        EnvItemDataUtils.configEnvCheckItem=configEnvCheckItem;
        // The list is built anew on every call, so a newer config adds or drops its items.
        datas=new ArrayList<>();
        {
            datas.add(new EnvCheckBean(context.getString(R.string.phone_imei), false,EnvConstant.CHECK_TYPE_IMEI));
            datas.add(new EnvCheckBean(context.getString(R.string.username1), false,EnvConstant.CHECK_TYPE_USERNAME));
            if (configEnvCheckItem.isCheckhostname()){
                datas.add(new EnvCheckBean(context.getString(R.string.hostname), false,EnvConstant.CHECK_TYPE_HOSTNAME));
            }
            if(configEnvCheckItem.isCheckip()){
                datas.add(new EnvCheckBean(context.getString(R.string.ip_address), false,EnvConstant.CHECK_TYPE_IP));
            }

            if (configEnvCheckItem.isCheckmac()){
                datas.add(new EnvCheckBean(context.getString(R.string.mac_address), false,EnvConstant.CHECK_TYPE_MAC));
            }

            if(configEnvCheckItem.isCheckOSversion()){
                datas.add(new EnvCheckBean(context.getString(R.string.system_version), false,EnvConstant.CHECK_TYPE_ANDROIDVERSION));
            }
            //是否需要监测热点
            if(configEnvCheckItem.isHotspot()){
                datas.add(new EnvCheckBean(context.getString(R.string.hotspot_start), false,EnvConstant.CHECK_TYPE_HOTSPOT));
            }
            //黑名单
            if(configEnvCheckItem.getSoftblacklistdetail()!=null&&configEnvCheckItem.getSoftblacklistdetail().size()>0){
                datas.add(new EnvCheckBean(context.getString(R.string.app_black_list), false,EnvConstant.CHECK_TYPE_APP_BLACk));
            }
            //白名单
            if(configEnvCheckItem.getSoftredlistdetail()!=null&&configEnvCheckItem.getSoftredlistdetail().size()>0){
                datas.add(new EnvCheckBean(context.getString(R.string.app_red_list), false,EnvConstant.CHECK_TYPE_APP_RED));
            }

            //录屏软件
            if(configEnvCheckItem.getScreenrecordingsoftdetail()!=null&&configEnvCheckItem.getScreenrecordingsoftdetail().size()>0){
                datas.add(new EnvCheckBean(context.getString(R.string.screen_app), false,EnvConstant.CHECK_TYPE_SCREEN_APP));
            }
        }
        return datas;
    }
}
