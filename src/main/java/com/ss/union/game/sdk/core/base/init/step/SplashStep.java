/*
 * Lays a full-screen white TextView showing the app name over the top activity's content view and
 * removes it on the main thread after SPLASH_MS. Any failure while the view is built or added
 * skips the wait. Either way, end() finishes the step first and then calls the
 * LGSplashInitCallback, so the flow moves on before the game is told.
 */
package com.ss.union.game.sdk.core.base.init.step;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.init.callback.LGSplashInitCallback;

/**
 * Shows the splash, the game's name over its first activity, for a moment; the callback hears
 * the end whatever happens.
 */
public class SplashStep extends FlowItem {
    /**
     * Display time in milliseconds: 1500 is one and a half seconds.
     */
    static final long SPLASH_MS = 1500;
    private final LGSplashInitCallback callback;

    public SplashStep(LGSplashInitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void doIt() {
        final ViewGroup content;
        final TextView splash;
        // A null top activity throws here and is caught below, so the step never waits when no
        // view was added.
        try {
            Activity activity = ActivityUtils.getTopActivity();
            content = activity.findViewById(android.R.id.content);
            splash = new TextView(activity);
            splash.setText(ConfigManager.AppConfig.appName());
            splash.setTextColor(Color.BLACK);
            splash.setTextSize(28);
            splash.setGravity(Gravity.CENTER);
            splash.setBackgroundColor(Color.WHITE);
            // Clickable, so touches land on the splash and not on the game beneath it.
            splash.setClickable(true);
            content.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Throwable e) {
            LogUtils.log("LG_Init", "splash not shown: " + e);
            end();
            return;
        }
        MainThreadExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(splash);
                end();
            }
        }, SPLASH_MS);
    }

    private void end() {
        finish();
        callback.onFinish();
    }

    @Override
    public String toString() {
        return "SplashStep";
    }
}
