package com.ss.union.game.sdk;

import android.app.Application;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Robolectric keeps the SDK's static state from test to test but gives each test a new
 * Application: this points the SDK's one-time set-up at the new one.
 */
public class TestEnv {

    public static Application start() {
        Application application = RuntimeEnvironment.getApplication();
        GlobalApplicationUtils.init(application);
        try {
            // Clearing the flag and the old callbacks lets ActivityUtils.init register again on
            // the new Application. Otherwise the previous test's registration would be kept.
            Field initialized = ActivityUtils.class.getDeclaredField("initialized");
            initialized.setAccessible(true);
            initialized.set(null, false);
            Field callbacks = ActivityUtils.class.getDeclaredField("lifecycleCallbacks");
            callbacks.setAccessible(true);
            ((List<?>) callbacks.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ActivityUtils.init(application);
        return application;
    }
}
