/*
 * Shows a progress dialog, which neither the back key nor an outside touch can cancel, over the
 * activity ActivityUtils.getTopActivity returns. The caller keeps the returned dialog and passes
 * it back to dismissDialog.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * A modal progress dialog over the top activity.
 */
public class LoadingUtils {

    @SuppressWarnings("deprecation")
    public static ProgressDialog showDialog() {
        Activity activity = ActivityUtils.getTopActivity();
        // No usable activity means no dialog and a null result, which dismissDialog accepts.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        try {
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return dialog;
        } catch (Throwable e) {
            LogUtils.log("loading dialog not shown: " + e);
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static void dismissDialog(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Throwable e) {
                LogUtils.log("loading dialog not dismissed: " + e);
            }
        }
    }
}
