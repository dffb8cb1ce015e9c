package com.ss.union.game.sdk.core.upgrade;

import android.app.Activity;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.init.bean.GameSDKOption;
import com.ss.union.game.sdk.core.upgrade.callback.UpgradeCallback;
import com.ss.union.game.sdk.core.upgrade.fragment.AppUpgradeFragment;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

/**
 * Offers the upgrade that the server's option config carries. The server gives one only when the
 * app's version code is older than its latest; the prompt waits for an activity to show on.
 */
public class UpgradeChecker {

    public static void check(final GameSDKOption.UpgradeConfig config) {
        // Without a config or a download URL there is nothing to offer.
        if (config == null || TextUtils.isEmpty(config.url)) {
            return;
        }
        if (ActivityUtils.getTopActivity() == null) {
            ActivityUtils.registerActivityLifecycleCallbacks(new ActivityUtils.LifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    // Unregistered first, so the listener fires only once; the whole check then
                    // repeats from the start.
                    ActivityUtils.unregisterActivityLifecycleCallbacks(this);
                    // ActivityUtils records the activity as top only after its callbacks have run.
                    MainThreadExecutor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            check(config);
                        }
                    }, 0);
                }
            });
            return;
        }
        // Posted, so the prompt is always built on the main thread, whatever thread calls check.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                AppUpgradeFragment.show(config.upgradeType, config.info, config.url, config.version, config.forced,
                        new UpgradeCallback() {
                            @Override
                            public void onCancel() {
                                LogDevKitUtils.logUpgrade("upgrade to " + config.version + " put off");
                            }

                            @Override
                            public void onUpdate() {
                                LogDevKitUtils.logUpgrade("upgrade to " + config.version + " started");
                            }
                        });
            }
        });
    }
}
