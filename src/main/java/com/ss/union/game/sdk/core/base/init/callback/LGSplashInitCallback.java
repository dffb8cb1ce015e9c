package com.ss.union.game.sdk.core.base.init.callback;

/**
 * Told when the splash flow has ended, whatever its outcome.
 */
public interface LGSplashInitCallback {
    /**
     * SplashStep calls this after finishing its step, and also when the splash could not be shown.
     */
    void onFinish();
}
