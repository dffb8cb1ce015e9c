/*
 * Requests fine location permission through the shared permission reminder, showing a tip text
 * taken from resources. Once the permission flow reports completion, the caller's callback runs on
 * the main thread 100 ms later.
 */
package com.ss.union.game.sdk.ad.ad_mediation.helper;

import android.Manifest;
import android.app.Activity;

import com.ss.union.game.sdk.common.permission.LGPermissionService;
import com.ss.union.game.sdk.common.permission.entity.LGPermissionEntity;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.ResourceUtils;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * 位置权限帮助类
 */
public class LocationPermissionHelper {
    public static void requestLocationPermission(Activity activity, Runnable callback) {
        // The completion handler only schedules the callback, so the callback runs after the
        // reminder flow returns, not inside it.
        Runnable onPermissionComplete = new Runnable() {
            @Override
            public void run() {
                MainThreadExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // callback is dereferenced without a check, so callers must pass a
                        // non-null Runnable.
                        callback.run();
                    }
                }, 100);
            }
        };

        // requestAndRemind takes a queue of entries; this one holds a single location entry.
        Queue<LGPermissionEntity> permissionEntities = new ArrayDeque<>();
        LGPermissionEntity locationPermission = new LGPermissionEntity();
        locationPermission.permission = Manifest.permission.ACCESS_FINE_LOCATION;
        locationPermission.content = ResourceUtils.getString("lg_permission_location_tip");
        permissionEntities.add(locationPermission);
        LGPermissionService.getPermissionReminderManager().requestAndRemind(activity, permissionEntities, onPermissionComplete);
    }
}
