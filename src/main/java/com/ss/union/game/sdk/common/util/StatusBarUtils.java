/*
 * Each dialog method finds the window behind a DialogFragment's dialog and does nothing when the
 * fragment, its dialog or the window is missing, so calls made before the dialog exists have no
 * effect. getStatusBarHeight reads the system dimension through the global context instead.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar of a dialog's window: shown or hidden, its colour, and dark or light icons.
 */
public class StatusBarUtils {

    private static Window window(DialogFragment fragment) {
        Dialog dialog = fragment == null ? null : fragment.getDialog();
        return dialog == null ? null : dialog.getWindow();
    }

    public static void showStatusBar(DialogFragment fragment) {
        Window window = window(fragment);
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void hideStatusBar(DialogFragment fragment) {
        Window window = window(fragment);
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * @param color "#AARRGGBB" or "#RRGGBB"
     */
    public static void changeStatusBarColor(DialogFragment fragment, String color) {
        Window window = window(fragment);
        if (window != null) {
            // The window paints the status bar background only while it draws system bar
            // backgrounds, so the flag is set before the colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // parseColor throws IllegalArgumentException on a string it cannot read, and nothing
            // here catches it.
            window.setStatusBarColor(Color.parseColor(color));
        }
    }

    /**
     * @param darkIcons true gives dark icons, for a light bar
     */
    @SuppressWarnings("deprecation")
    public static void statusBarLightMode(DialogFragment fragment, boolean darkIcons) {
        Window window = window(fragment);
        if (window != null) {
            View decor = window.getDecorView();
            // Starts from the decor's current flags, so only the light-status-bar bit changes and
            // the other system UI flags stay.
            int flags = decor.getSystemUiVisibility();
            if (darkIcons) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    public static int getStatusBarHeight() {
        Resources resources = GlobalApplicationUtils.getContext().getResources();
        // Looks the framework's own dimension up in the android package; when it is absent, the id
        // is 0 and the height is 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
