package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Facts about the host app.
 */
public class AppUtils {
    /**
     * Whether the app is a debuggable build; false without a context.
     */
    public static boolean isDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Opens the URL in the system's browser.
     */
    public static void openSystemBrowser(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GlobalApplicationUtils.getContext().startActivity(intent);
        } catch (Exception e) {
            LogUtils.log("open " + url + " fail: " + e);
        }
    }
}
