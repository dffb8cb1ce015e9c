package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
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
        // Reads the manifest's debuggable flag from the context's application info.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Opens the URL in the system's browser.
     */
    public static void openSystemBrowser(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Needed because the activity is started from the application context, not from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GlobalApplicationUtils.getContext().startActivity(intent);
        } catch (Exception e) {
            // No handling app or a bad url is only logged, never thrown.
            LogUtils.log("open " + url + " fail: " + e);
        }
    }

    /**
     * Whether the package is installed and visible to this app.
     */
    public static boolean isInstalledApp(String packageName) {
        try {
            GlobalApplicationUtils.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    /**
     * @return the package's launch intent, or null when it has none
     */
    public static Intent getLaunchIntentForPackage(Context context, String packageName) {
        // context must not be null, since nothing here is caught.
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }
}
