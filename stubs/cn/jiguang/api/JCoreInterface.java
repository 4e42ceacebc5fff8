/*
 * Stand-in for JCore (cn.jiguang.api), the core service of the JPush SDK, which can't be had here.
 */
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {

    public static void setWakeEnable(Context context, boolean enable) {
    }
}
