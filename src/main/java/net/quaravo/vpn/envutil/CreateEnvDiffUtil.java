/*
 * Compares two JSON snapshots of EnvCheckResultBean and returns only the fields whose values
 * changed, each carrying its new value, as an "&"-joined key=value string. Both strings are parsed
 * with Gson, and then ten fields are compared in a fixed order. The keys use the accessor spelling
 * (deviceid, hostname, OSversion, username), not the keys getResultStr writes, and the fields
 * without getters are not compared.
 */
package net.quaravo.vpn.envutil;

import com.google.gson.Gson;

import net.quaravo.vpn.bean.EnvCheckResultBean;

public class CreateEnvDiffUtil {
    /**
     * 生成环境检测的差异数据
     * oldStr:之前的环境检查结果
     * newStr:最新的环境检查结果
     * */
    public static String createDiff(String oldStr,String newStr){
         // Any field missing from either JSON string keeps the bean's placeholder. A check that is
         // off on both sides therefore compares "-1" with "-1" and is not reported.
         EnvCheckResultBean old=new Gson().fromJson(oldStr,EnvCheckResultBean.class);
         EnvCheckResultBean newBean=new Gson().fromJson(newStr,EnvCheckResultBean.class);
         StringBuffer buffer=new StringBuffer();
         // The first field needs no separator. Each later field adds "&" only when the buffer
         // already holds text, so the output never starts with or doubles "&". If only ip and mac
         // differ, the result is "ip=<new ip>&mac=<new mac>".
         if(!old.getDeviceid().equals(newBean.getDeviceid())){
             buffer.append("deviceid="+newBean.getDeviceid());
         }
         if(!old.getHostname().equals(newBean.getHostname())){
             if(buffer.length()>0){
                 buffer.append("&");
             }
             buffer.append("hostname="+newBean.getHostname());
         }
         if(!old.getIp().equals(newBean.getIp())){
            if(buffer.length()>0){
                 buffer.append("&");
             }
             buffer.append("ip="+newBean.getIp());
         }
         if(!old.getMac().equals(newBean.getMac())){
             if(buffer.length()>0){
                 buffer.append("&");
             }
             buffer.append("mac="+newBean.getMac());
         }
         if(!old.getOSversion().equals(newBean.getOSversion())){
             if(buffer.length()>0){
                 buffer.append("&");
             }
             buffer.append("OSversion="+newBean.getOSversion());
         }
         if(!old.getUsername().equals(newBean.getUsername())){
             if(buffer.length()>0){
                 buffer.append("&");
             }
             buffer.append("username="+newBean.getUsername());
         }
         if(!old.getHotspot().equals(newBean.getHotspot())){
             if(buffer.length()>0){
                 buffer.append("&");
             }
             buffer.append("hotspot="+newBean.getHotspot());
         }
         if(!old.getScreenRecordingSoft().equals(newBean.getScreenRecordingSoft())){
             if(buffer.length()>0){
                 buffer.append("&");
             }
             buffer.append("screenRecordingSoft="+newBean.getScreenRecordingSoft());
         }
         if(!old.getSoftBlacklistDetail().equals(newBean.getSoftBlacklistDetail())){
             if(buffer.length()>0){
                 buffer.append("&");
             }
             buffer.append("softBlacklistDetail="+newBean.getSoftBlacklistDetail());
         }
         if(!old.getSoftRedlistDetail().equals(newBean.getSoftRedlistDetail())){
             if(buffer.length()>0){
                 buffer.append("&");
             }
             buffer.append("softRedlistDetail="+newBean.getSoftRedlistDetail());
         }
        // Returns the empty string when all ten compared fields are equal.
        return buffer.toString();
    }
}
