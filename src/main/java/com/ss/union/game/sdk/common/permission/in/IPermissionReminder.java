package com.ss.union.game.sdk.common.permission.in;

import android.app.Activity;

import com.ss.union.game.sdk.common.permission.entity.LGPermissionEntity;

/**
 * Shows a tip explaining a permission over the activity while the system asks for it.
 */
public interface IPermissionReminder {
    /**
     * Called once for each permission actually asked, before its system prompt.
     */
    void show(Activity activity, LGPermissionEntity permissionEntity);

    void dismiss();
}
