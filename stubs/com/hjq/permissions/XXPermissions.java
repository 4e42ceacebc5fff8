/*
 * Stand-in for XXPermissions (com.hjq.permissions), a library the registry doesn't serve: checks
 * the permissions on the Activity, asks for the missing ones with Android's own request (through
 * the Activity's result registry, which receives the answer) and reports granted/denied to the
 * callback as the permission state then is.
 */
package com.hjq.permissions;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final ComponentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(ComponentActivity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(ComponentActivity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>(1);
        launcher.add(activity.getActivityResultRegistry().register("XXPermissions#" + NEXT_KEY.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher.get(0).unregister();
                    answer(missing, result, callback);
                }));
        launcher.get(0).launch(missing.toArray(new String[0]));
    }

    /**
     * An interrupted request comes back empty: every asked permission then stays denied. "never"
     * is set when a denied one may no longer be asked for (no rationale to show any more).
     */
    private void answer(List<String> asked, Map<String, Boolean> result, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : asked) {
            if (Boolean.TRUE.equals(result.get(permission))) {
                granted.add(permission);
            } else {
                denied.add(permission);
                never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }
}
