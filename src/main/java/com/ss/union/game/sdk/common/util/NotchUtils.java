package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Whether the screen has a cutout (notch), as the platform reports it for the activity's window.
 */
public class NotchUtils {

    public static boolean hasNotchScreen(Activity activity) {
        // Cutouts are reported only from Android 9 (P) on.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        try {
            // Root insets are null until the decor view is attached, so a call before that gives
            // false.
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            return insets != null && insets.getDisplayCutout() != null;
        } catch (Throwable e) {
            return false;
        }
    }
}
