package com.ss.union.game.sdk.common.util;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context. Before init it is taken from the running process, so code that
 * runs ahead of the SDK's init still finds it.
 */
public class GlobalApplicationUtils {
    private static Context context;

    public static void init(Context ctx) {
        if (ctx != null) {
            // The application context is kept rather than the one passed in, so an activity is not
            // held.
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        if (context == null) {
            try {
                // Reflection on a hidden platform class. Any failure leaves the context null, and
                // the next call tries again.
                Application application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                init(application);
            } catch (Throwable ignored) {
                // no process application yet
            }
        }
        return context;
    }
}
