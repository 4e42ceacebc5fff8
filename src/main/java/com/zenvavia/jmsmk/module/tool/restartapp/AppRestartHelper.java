/*
 * Restarts the app from the splash screen, using one eagerly created instance.
 */
package com.zenvavia.jmsmk.module.tool.restartapp;

import android.app.Activity;
import android.content.Intent;

import com.zenvavia.jmsmk.module.splash.view.SplashActivity;

public class AppRestartHelper {

    private static AppRestartHelper instance = new AppRestartHelper();

    private AppRestartHelper() {}

    public static AppRestartHelper getInstance() {
        return instance;
    }

    /**
     * 重启app
     */
    public void restart(Activity activity) {
        if (activity == null) {
            return;
        }
        final Intent intent = new Intent(activity.getApplicationContext(), SplashActivity.class);
        // The application context is not an activity, so NEW_TASK is needed to start from it;
        // CLEAR_TASK drops the activities already in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.getApplicationContext().startActivity(intent);
        activity.finish();
    }
}
