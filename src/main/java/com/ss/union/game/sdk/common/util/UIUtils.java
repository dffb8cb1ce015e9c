/*
 * Reads display size, orientation and density from the global application context's resources,
 * converts between dip and pixels, and enlarges a view's tap target; expandClickRegion uses dip2Px
 * for its margin.
 */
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

    /**
     * Widens a view's touch area by dip on each side, through a TouchDelegate on its parent once
     * it is laid out.
     */
    public static void expandClickRegion(final View view, final int dip) {
        // Posted so that it runs after layout, when getHitRect holds real bounds in the parent's
        // coordinates.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.getParent() instanceof View) {
                    Rect bounds = new Rect();
                    view.getHitRect(bounds);
                    int px = dip2Px(dip);
                    // A negative inset grows the rectangle: with density 2 and dip 10, px is 20,
                    // and each side moves out 20 pixels.
                    bounds.inset(-px, -px);
                    ((View) view.getParent()).setTouchDelegate(new TouchDelegate(bounds, view));
                }
            }
        });
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 3 dip at density 1.5 is 4.5,
     * which becomes 5.
     */
    public static int dip2Px(float dip) {
        return (int) (dip * resources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(float px) {
        return (int) (px / resources().getDisplayMetrics().density + 0.5f);
    }
}
