/*
 * Counts started activities to spot the moment the app comes back to the foreground and, unless
 * CacheInfoTool reports a first launch, sends one EventReporter.reportTimes call for it.
 * onActivityStarted and onActivityStopped move a shared counter up and down. Only a start that
 * takes the counter from 0 to 1, with the screen orientation unchanged since the previous start,
 * counts as a return to the foreground.
 */
package com.zenvavia.jmsmk.eventtracking;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zenvavia.jmsmk.module.tool.CacheInfoTool;

public class ActLifecycle implements Application.ActivityLifecycleCallbacks {

    /**
     * Counter value before the latest change; onActivityStarted compares it with 0.
     */
    private int mPreActivityStartedCount = 0;
    private int mActivityStartedCount = 0;
    /**
     * 横竖屏是否切换
     */
    private int mActivityOrientation = 0;
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

        // Example: with the app in the background the counter is 0, so a start makes pre 0 and
        // count 1 and the report fires. If a second activity starts before the first one stops,
        // the counts go from 1 to 2 and nothing fires.
        mPreActivityStartedCount = mActivityStartedCount;
        mActivityStartedCount++;
        int currentOrientation = getOrientation(activity);
        // An activity recreated by rotation stops (1 to 0) and starts again (0 to 1) with a new
        // orientation, so the orientation test keeps that from counting as a foreground return.
        if (mPreActivityStartedCount == 0 && mActivityStartedCount == 1
                && currentOrientation == mActivityOrientation) {

            //app切换到前台
            if(!CacheInfoTool.pickIsFirstLaunch()){
                EventReporter.getInstance().reportTimes("2", "1", "0");
            }

        }
        // Stored after the check so the next start compares against this start's orientation.
        mActivityOrientation = currentOrientation;
    }

    /**
     * 获取屏幕方向
     */
    private int getOrientation(Activity activity) {
        if (activity != null) {
            if (activity.getResources() != null) {
                Configuration configuration = activity.getResources().getConfiguration();
                if (configuration != null) {
                    return configuration.orientation;
                }
            }
        }
        // Fallback when the activity, its resources or its configuration is null.
        return Configuration.ORIENTATION_UNDEFINED;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mPreActivityStartedCount = mActivityStartedCount;
        mActivityStartedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
