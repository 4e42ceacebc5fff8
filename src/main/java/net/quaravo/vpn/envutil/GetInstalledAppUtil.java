/*
 * Answers questions about installed packages: it lists the installed package names, and it checks
 * one name at a time. EnvCheckUtil uses the single-name check for its blacklist, red list and
 * recording-software list.
 */
package net.quaravo.vpn.envutil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class GetInstalledAppUtil {
    public static GetInstalledAppUtil getInstance(){
        return GetInstalledAppUtil.SingletonHolder.instance;
    }
    private static class SingletonHolder {
        private static GetInstalledAppUtil instance=new GetInstalledAppUtil();

    }
    public List<String> getInstalledApp(Context context){
        List<String> installAppList = new ArrayList<>();
        //获取手机内全部应用
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            // Keeps the text before the first ":" in each name. A name with no colon is kept
            // whole.
            String[] arr = packageInfos.get(i).packageName.split(":");
            installAppList.add(arr[0]);
        }
        return  installAppList;
    }

    /**
     * A null or empty name returns false at once. Any exception from the lookup, such as an
     * unknown package, also returns false, so a missing package counts as not installed. For the
     * red list, that produces "1".
     */
    public boolean checkAppInstalled(Context context,String appPackageName){
        if(TextUtils.isEmpty(appPackageName)){
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(appPackageName, 0);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
