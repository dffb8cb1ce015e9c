package com.ss.union.game.sdk.common.ui.floatview;

import android.app.Activity;

/**
 * The request that opens a float window over an activity.
 */
public class FloatIntent {
    /**
     * Public and mutable. The launcher fills it with the activity it is given.
     */
    public Activity activity;

    public FloatIntent(Activity activity) {
        this.activity = activity;
    }
}
