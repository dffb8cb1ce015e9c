/*
 * Stand-in for the maker's permission library (com.bytedance.sdk.permission.PermissionMaster):
 * answers from the platform's own permission state.
 */
package com.bytedance.sdk.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionMaster {

    public static PermissionMaster createDynamicPermissionMaster() {
        return new PermissionMaster();
    }

    public boolean isGranted(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the permission is denied and the system will not show its prompt again ("don't
     * ask again"). Before a first request the platform gives the same answer.
     */
    public boolean isSelectedNoPrompt(Activity activity, String permission) {
        return !isGranted(activity, permission) && !activity.shouldShowRequestPermissionRationale(permission);
    }
}
