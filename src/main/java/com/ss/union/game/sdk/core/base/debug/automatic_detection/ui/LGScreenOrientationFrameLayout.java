/*
 * Remembers the last orientation it reported and calls its listener only when a configuration's
 * orientation differs from it, checking once on attach and again on each configuration change. The
 * stored value starts as ORIENTATION_UNDEFINED, so the first check on attach always reports the
 * current orientation.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Tells its listener the screen's orientation once it is attached, then on every change.
 */
public class LGScreenOrientationFrameLayout extends FrameLayout {

    public interface ScreenOrientationListener {
        void onOrientationChanged(Configuration configuration);
    }

    private ScreenOrientationListener listener;
    private int orientation = Configuration.ORIENTATION_UNDEFINED;

    public LGScreenOrientationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A listener set after attachment hears nothing until the orientation next changes, because
     * the attach check has already stored the current value. With a null listener, reports are
     * skipped but the stored orientation still tracks changes.
     */
    public void setScreenOrientationListener(ScreenOrientationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        report(getResources().getConfiguration());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        report(newConfig);
    }

    private void report(Configuration configuration) {
        // For example, a configuration change that keeps portrait, such as a locale change, leaves
        // the value equal and reports nothing.
        if (configuration.orientation != orientation) {
            orientation = configuration.orientation;
            if (listener != null) {
                listener.onOrientationChanged(configuration);
            }
        }
    }
}
