/*
 * Holds the string keys that name each check item and the shared result beans. EnvItemDataUtils
 * tags items with these keys, and EnvCheckUtil's switch matches on them, so both must use the
 * constants rather than literal text. EnvCheckUtil writes loopEnvCheckResultBean on each run.
 */
package net.quaravo.vpn.envutil;

import net.quaravo.vpn.bean.EnvCheckResultBean;

public class EnvConstant {
    private String TAG = "EnvironmentalDetection";
    //IMEI信息
    public static final String CHECK_TYPE_IMEI = "CHECK_TYPE_IMEI";
    //用户名
    public static final String CHECK_TYPE_USERNAME = "CHECK_TYPE_USERNAME";
    //是否开启热点
    public static final String CHECK_TYPE_HOTSPOT = "CHECK_TYPE_HOTSPOT";
    //IP地址
    public static final String CHECK_TYPE_IP = "CHECK_TYPE_IP";
    //操作系统版本
    public static final String CHECK_TYPE_ANDROIDVERSION = "CHECK_TYPE_ANDROIDVERSION";
    //Mac地址
    public static final String CHECK_TYPE_MAC = "CHECK_TYPE_MAC";
    //主机名称
    public static final String CHECK_TYPE_HOSTNAME = "CHECK_TYPE_HOSTNAME";
    //获取应用黑名单
    public static final String CHECK_TYPE_APP_BLACk = "CHECK_TYPE_APP_BLACk";
    //获取应用白名单
    public static final String CHECK_TYPE_APP_RED = "CHECK_TYPE_APP_RED";


    //获取后台运行的应用
    public static final String CHECK_TYPE_RUNNINGAPP = "CHECK_TYPE_RUNNINGAPP";
    //获取录屏软件
    public static final String CHECK_TYPE_SCREEN_APP = "CHECK_TYPE_SCREEN_APP";
    //环境检测结果
    public static final String ENV_CHECKED_RESULT_VALUE ="result";
    //检测环境返回值
    public static final int ENV_CHECKED_RESULT_CODE =2023;

    /**
     * Each bean starts as a default instance, so code that reads one before any check runs gets
     * the placeholder values rather than null.
     */
    public static EnvCheckResultBean manualEnvCheckResultBean = new EnvCheckResultBean();
    public static EnvCheckResultBean loopEnvCheckResultBean = new EnvCheckResultBean();
    public static EnvCheckResultBean autoEnvCheckResultBean = new EnvCheckResultBean();
}
