package com.ss.union.game.sdk.common.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on only when the last one passed is at least half a second old.
 */
public class AntiShakeClickListener implements View.OnClickListener {
    private static final long INTERVAL_MS = 500;
    private final View.OnClickListener listener;
    /**
     * Starting at -500 lets the first click through even when elapsedRealtime is below 500.
     */
    private long lastClick = -INTERVAL_MS;

    public AntiShakeClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // A dropped click does not restart the interval.
        if (now - lastClick >= INTERVAL_MS) {
            lastClick = now;
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }
}
