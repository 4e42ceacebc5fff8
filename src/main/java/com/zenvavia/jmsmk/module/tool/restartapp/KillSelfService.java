/*
 * Relaunches an app after a delay. When started with an intent, it reads the "Delayed" extra (2000
 * ms if absent) and the "PackageName" extra, then posts a task that starts that package's launch
 * activity and stops the service. A null intent, as on a restart without one, stops the service at
 * once.
 */
package com.zenvavia.jmsmk.module.tool.restartapp;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Kill进程后重新启动应用程序
 */

public class KillSelfService extends Service {
    private Handler handler = new Handler();
    private String PackageName;
    /**
     * Static, so the delay from the latest start is shared by every instance.
     */
    private static long stopDelayed = 2000L;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        stopDelayed = intent.getLongExtra("Delayed", 2000L);
        PackageName = intent.getStringExtra("PackageName");
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(PackageName);
                startActivity(LaunchIntent);
                stopSelf();
            }
        }, stopDelayed);
        return super.onStartCommand(intent, flags, startId);
    }
}
