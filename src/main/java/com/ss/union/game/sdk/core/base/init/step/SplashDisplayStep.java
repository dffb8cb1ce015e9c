package com.ss.union.game.sdk.core.base.init.step;

import android.app.Activity;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.flow.FlowItem;

/**
 * Waits for the game's first activity to come up, so the splash has a screen to show on.
 */
public class SplashDisplayStep extends FlowItem {
    @Override
    public void doIt() {
        // If an activity is already on top, the splash can show at once, so the step does not
        // wait.
        if (ActivityUtils.getTopActivity() != null) {
            finish();
            return;
        }
        ActivityUtils.registerActivityLifecycleCallbacks(new ActivityUtils.LifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // The callback is unregistered on the first resume, so finish() runs only once.
                ActivityUtils.unregisterActivityLifecycleCallbacks(this);
                finish();
            }
        });
    }

    @Override
    public String toString() {
        return "SplashDisplayStep";
    }
}
