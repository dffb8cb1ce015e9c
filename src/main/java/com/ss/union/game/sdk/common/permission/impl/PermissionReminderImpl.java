/*
 * Overlays a permission tip view on the activity's content root and later removes it. The first
 * show adds a PermissionRemindLayout to android.R.id.content. Later calls only replace its text.
 * dismiss removes the view and clears both fields, so the next show builds a fresh layout.
 */
package com.ss.union.game.sdk.common.permission.impl;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.Window;

import com.ss.union.game.sdk.common.permission.entity.LGPermissionEntity;
import com.ss.union.game.sdk.common.permission.in.IPermissionReminder;
import com.ss.union.game.sdk.common.permission.ui.PermissionRemindLayout;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class PermissionReminderImpl implements IPermissionReminder {
    private static final String TAG = "PermissionReminderImpl";

    /**
     * This field and mParent are set together in show and cleared together in dismiss.
     */
    private PermissionRemindLayout permissionRemindLayout;
    private ViewGroup mParent;

    @Override
    public void show(Activity activity, LGPermissionEntity permissionEntity) {
        if (activity == null) {
            LogUtils.log(TAG,"activity is null");
            return;
        }
        Window window = activity.getWindow();
        if (window == null || window.getDecorView() == null){
            LogUtils.log(TAG,"getWindow or getDecorView is null");
            return;
        }
        try {
            // An existing layout is reused even if show is called with another activity. Only its
            // tips change, and the layout stays where it was.
            if (permissionRemindLayout != null) {
                permissionRemindLayout.setTips(permissionEntity.content);
                return;
            }
            mParent = window.getDecorView().findViewById(android.R.id.content);

            permissionRemindLayout = new PermissionRemindLayout(activity);
            permissionRemindLayout.setTips(permissionEntity.content);
            // Any exception thrown while building or attaching the view is caught and logged, not
            // passed to the caller.
            mParent.addView(permissionRemindLayout);

            LogUtils.log(TAG, "PermissionReminderImpl show success");
        } catch (Exception e) {
            LogUtils.log(TAG,"e = " + e);
        }


    }

    @Override
    public void dismiss() {
        try {
            LogUtils.log(TAG,"mParent = null ?  " + (mParent == null) + "--permissionRemindLayout = null ? " + (permissionRemindLayout == null));

            // Removal depends on mParent, so dismiss does nothing if no layout was attached.
            if (mParent != null) {
                mParent.removeView(permissionRemindLayout);
                permissionRemindLayout = null;
                mParent = null;
            }
        } catch (Exception e) {
            LogUtils.log(TAG,"e = " + e);
        }
    }
}
