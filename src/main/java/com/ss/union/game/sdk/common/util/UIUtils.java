package com.ss.union.game.sdk.common.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen metrics of the application context.
 */
public class UIUtils {

    private static Resources resources() {
        return GlobalApplicationUtils.getContext().getResources();
    }

    public static int getScreenWidth() {
        DisplayMetrics metrics = resources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = resources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static boolean isHorizontalScreen() {
        return resources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dip2Px(float dip) {
        return (int) (dip * resources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(float px) {
        return (int) (px / resources().getDisplayMetrics().density + 0.5f);
    }
}
