package com.ss.union.game.sdk.common.ui.floatview;

import android.app.Activity;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Opens a float window of the given class over an activity, on the main thread.
 */
public class FloatViewLauncher {

    /**
     * @return the window, or null when it could not be made
     */
    public static <T extends BaseFloatView> T show(Activity activity, Class<T> type) {
        try {
            // The type needs a no-argument constructor. A failure in any step below, including in
            // onCreateView, gives null.
            T view = type.getDeclaredConstructor().newInstance();
            view.attachIntent(new FloatIntent(activity));
            // The intent is attached before onCreateView, and onViewCreated runs after it.
            view.onCreateView();
            view.onViewCreated();
            return view;
        } catch (Throwable e) {
            LogUtils.log("FloatViewLauncher", "show " + type.getSimpleName() + " fail: " + e);
            return null;
        }
    }
}
