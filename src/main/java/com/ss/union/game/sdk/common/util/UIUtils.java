package com.ss.union.game.sdk.common.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Screen metrics of the application context, and touch areas.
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

    /**
     * Lets taps up to px pixels around the view reach it, once it is laid out in its parent.
     */
    public static void expandClickRegion(final View view, final int px) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect area = new Rect();
                view.getHitRect(area);
                area.inset(-px, -px);
                parent.setTouchDelegate(new TouchDelegate(area, view));
            }
        });
    }
}
