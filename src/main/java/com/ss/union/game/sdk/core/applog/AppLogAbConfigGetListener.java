package com.ss.union.game.sdk.core.applog;

/**
 * Told when the event service's remote A/B config has arrived; the values are then read with
 * AppLog.getAbConfig.
 */
public interface AppLogAbConfigGetListener {
    /**
     * Called on every arrival; listeners stay registered after it.
     */
    void onRemoteAbConfigGet(boolean isNewUser, String abConfig);
}
