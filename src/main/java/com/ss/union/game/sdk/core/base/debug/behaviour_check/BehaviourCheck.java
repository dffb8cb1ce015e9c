/*
 * When the debug config is on, start loads the error catalogue, checks the manifest permissions
 * and hooks activity resumes so that each activity gets the floating log view once. A WeakHashMap,
 * shared by the resume callback and the first posted call, records which activities already have
 * the view; entries are dropped as activities are garbage collected.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check;

import android.app.Activity;

import com.ss.union.game.sdk.common.ui.floatview.FloatViewLauncher;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckError;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.BehaviourCheckFloatView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The behaviour check: on in a debuggable build of the game, like the detection mode. Once the SDK
 * has started it loads the error catalogue and shows the floating log over each activity.
 */
public class BehaviourCheck {
    /**
     * Used as a set: the value put is always true and only the key is checked.
     */
    private static final Map<Activity, Boolean> floatViews = new WeakHashMap<>();

    private static final ActivityUtils.LifecycleCallbacks SHOW_ON_RESUME = new ActivityUtils.LifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            showFloatView(activity);
        }
    };

    public static boolean isEnabled() {
        return ConfigManager.AppConfig.isDebug();
    }

    public static void start() {
        if (!isEnabled()) {
            return;
        }
        BehaviourCheckError.init();
        BehaviourCheckReporter.checkPermissions();
        // Unregistering first means repeated start calls leave a single registration of the
        // callback.
        ActivityUtils.unregisterActivityLifecycleCallbacks(SHOW_ON_RESUME);
        ActivityUtils.registerActivityLifecycleCallbacks(SHOW_ON_RESUME);
        // The activity that is already resumed when start runs gets no resume callback, so the top
        // activity is given the view here, on the main thread.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                showFloatView(ActivityUtils.getTopActivity());
            }
        });
    }

    private static void showFloatView(Activity activity) {
        // Null, finishing and already-marked activities are skipped. An activity is marked before
        // the launch, so a later resume never shows a second view.
        if (activity != null && !activity.isFinishing() && !floatViews.containsKey(activity)) {
            floatViews.put(activity, true);
            FloatViewLauncher.show(activity, BehaviourCheckFloatView.class);
        }
    }
}
